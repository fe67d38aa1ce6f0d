/*
 * Logs state calls to EngineLog, not the native engine.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.lan.TridentLanStateDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentLanStateDelegateProxy hands to the native engine.
 */
@Implements(TridentLanStateDelegateProxy.class)
public class ShadowTridentLanStateDelegateProxy {

    @Implementation
    protected static void nativeCallForState(long ctx, long id, int state) {
        EngineLog.record("TridentLanStateDelegateProxy.nativeCallForState", ctx, id, state);
    }
}
