package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK (sign-in and ad services are not rebuilt): only the call
 * that MyApplication makes at start, which keeps the application context.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
