package com.tune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Plain stand-in for Tune's install-referrer receiver (ad attribution is not rebuilt): it only
 * logs the referrer it is handed.
 */
public class TuneTracker extends BroadcastReceiver {
    private static final String TAG = "TuneTracker";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "referrer: " + intent.getStringExtra("referrer"));
    }
}
