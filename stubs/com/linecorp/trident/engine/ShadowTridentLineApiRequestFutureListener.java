/*
 * Logs the profile callback to EngineLog, not the native engine.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.lineadapter.TridentLineApiRequestFutureListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentLineApiRequestFutureListener hands to the native engine.
 */
@Implements(TridentLineApiRequestFutureListener.class)
public class ShadowTridentLineApiRequestFutureListener {

    @Implementation
    protected static void nativeGetMyProfileCallback(long context, long id, boolean success, String errMsg) {
        EngineLog.record("TridentLineApiRequestFutureListener.nativeGetMyProfileCallback", context, id, success, errMsg);
    }
}
