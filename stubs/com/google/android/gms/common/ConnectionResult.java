package com.google.android.gms.common;

/**
 * Plain stand-in for the Google Play services client (sign-in services are not rebuilt): why a connection failed.
 */
public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
