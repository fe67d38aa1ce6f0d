/*
 * Logs results to EngineLog, not the native engine.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.litmus.TridentLitmusDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentLitmusDelegateProxy hands to the native engine.
 */
@Implements(TridentLitmusDelegateProxy.class)
public class ShadowTridentLitmusDelegateProxy {

    @Implementation
    protected static void nativeCall(long context, long id, boolean status, byte[] bytes) {
        EngineLog.record("TridentLitmusDelegateProxy.nativeCall", context, id, status, bytes);
    }
}
