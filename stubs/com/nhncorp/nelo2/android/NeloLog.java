package com.nhncorp.nelo2.android;

import android.util.Log;

/**
 * Plain stand-in for the client of a log-collection service (not rebuilt): a crash report is
 * written to android.util.Log under this class's tag instead of being sent.
 */
public final class NeloLog {
    private static final String TAG = "NeloLog";

    private NeloLog() {
    }

    public static void crashWithInstanceName(String instanceName, Throwable ex, String errorCode, String message) {
        Log.e(TAG, instanceName + " " + errorCode + ": " + message, ex);
    }
}
