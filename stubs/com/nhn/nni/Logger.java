package com.nhn.nni;

import android.util.Log;

/**
 * Small working replacement of the push client library's logger: writes the client's messages to
 * android.util.Log under one tag.
 */
public final class Logger {
    private static final String TAG = "NNI";

    private Logger() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable ex) {
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }
}
