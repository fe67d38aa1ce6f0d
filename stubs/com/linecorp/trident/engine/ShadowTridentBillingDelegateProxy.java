/*
 * Only appends the call and its arguments to EngineLog; nothing is passed on or answered.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.billing.TridentBillingDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentBillingDelegateProxy hands to the native engine.
 */
@Implements(TridentBillingDelegateProxy.class)
public class ShadowTridentBillingDelegateProxy {

    @Implementation
    protected static void nativeCall(long ctx, long id, boolean success, String returnParam, int errorCode, String errorMessage) {
        EngineLog.record("TridentBillingDelegateProxy.nativeCall", ctx, id, success, returnParam, errorCode, errorMessage);
    }
}
