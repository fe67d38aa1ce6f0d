/*
 * Receives GoogleApiClient connection events for the native context handle ctx given at
 * construction. Each of the three callbacks (connected, suspended and failed) only logs a warning
 * naming itself, and none passes the event on to native code.
 */
package com.linecorp.trident.interop.googleadapter;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class TridentGoogleAdapterDelegateProxy implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "TridentGoogleAdapterDelegateProxy";
    private static final int STATUS_OK = 0;
    private static final int STATUS_CANCEL = 1;
    private static final int STATUS_FAILURE = 2;

    /**
     * Logs its own creation at warning level and stores the native handle.
     */
    TridentGoogleAdapterDelegateProxy(long ctx) {
        Log.w(TAG, "TridentGoogleAdapterDelegateProxy");
        this.ctx = ctx;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.w(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w(TAG, "onConnectionFailed");
    }

    private final long ctx;
    private GoogleApiClient mGoogleApiClient;
}
