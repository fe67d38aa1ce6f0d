/*
 * Logs the token result to EngineLog, not the native engine.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.lineadapter.TridentLineAdapterDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentLineAdapterDelegateProxy hands to the native engine.
 */
@Implements(TridentLineAdapterDelegateProxy.class)
public class ShadowTridentLineAdapterDelegateProxy {

    @Implementation
    protected static void nativeCall(long ctx, long id, boolean success, String token, int errCode, String errMsg) {
        EngineLog.record("TridentLineAdapterDelegateProxy.nativeCall", ctx, id, success, token, errCode, errMsg);
    }
}
