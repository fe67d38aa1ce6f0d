/*
 * Only logs the callback and its arguments to EngineLog; the list is stored by reference.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.ingamenotice.NewCountWithCategory;
import com.linecorp.trident.interop.ingamenotice.TridentInGameNoticeDelegateProxy;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentInGameNoticeDelegateProxy hands to the native engine.
 */
@Implements(TridentInGameNoticeDelegateProxy.class)
public class ShadowTridentInGameNoticeDelegateProxy {

    @Implementation
    protected static void nativeFechedInfoCallback(long ctx, long id, boolean success,
            int allNewDocumentCount, List<NewCountWithCategory> newCountWithCategoryList, int errCode, String errorMessage) {
        EngineLog.record("TridentInGameNoticeDelegateProxy.nativeFechedInfoCallback", ctx, id, success,
                allNewDocumentCount, newCountWithCategoryList, errCode, errorMessage);
    }
}
