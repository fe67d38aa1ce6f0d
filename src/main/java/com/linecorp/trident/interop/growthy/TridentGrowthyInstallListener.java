/*
 * Receives a broadcast and stores its "referrer" string extra in the private "trident.preferences"
 * file under InstallReferrer, where a later broadcast overwrites it.
 */
package com.linecorp.trident.interop.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TridentGrowthyInstallListener extends BroadcastReceiver {
    private static final String TAG = TridentGrowthyInstallListener.class.getSimpleName();
    private static final String PREFERENCES_KEY = "trident.preferences";
    private static final String PREF_KEY_INSTALL_REFERRER = "InstallReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // A missing or empty referrer leaves any stored value untouched.
        if (!TextUtils.isEmpty(referrer)) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_INSTALL_REFERRER, referrer);
            // commit writes synchronously, so the value is persisted before onReceive returns.
            editor.commit();
        }
    }
}
