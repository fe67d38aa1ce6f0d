/*
 * Stores the query of a launch URI under LaunchURI, in the same "trident.preferences" file used
 * for the install referrer, when the query mentions both tracking keys; a null URI or null query
 * stores nothing.
 */
package com.linecorp.trident.interop.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class TridentGrowthyLaunchReferrer {

    public static final String TAG = TridentGrowthyLaunchReferrer.class.getSimpleName();
    private static final String PREFERENCES_KEY = "trident.preferences";
    private static final String PREF_KEY_LAUNCH_URI = "LaunchURI";
    private static final String TRIDENT_TRACKID_KEY = "trid";
    private static final String TRIDENT_TYPE_KEY = "trtype";

    public static void saveLaunchUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String launchQuery = uri.getQuery();
        // contains is a plain substring test: "a=1&trtype=x&trid=7" passes, and so would any query
        // that merely contains both texts somewhere.
        if (launchQuery != null && launchQuery.contains(TRIDENT_TYPE_KEY) && launchQuery.contains(TRIDENT_TRACKID_KEY)) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Only the raw query string is saved, replacing any earlier one.
            editor.putString(PREF_KEY_LAUNCH_URI, uri.getQuery());
            editor.commit();
        }
    }
}
