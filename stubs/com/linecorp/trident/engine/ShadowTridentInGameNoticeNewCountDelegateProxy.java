/*
 * Only logs the callback and its arguments to EngineLog; the count list is stored by reference.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.ingamenotice.NewCountWithCategory;
import com.linecorp.trident.interop.ingamenotice.TridentInGameNoticeNewCountDelegateProxy;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentInGameNoticeNewCountDelegateProxy hands to the native engine.
 */
@Implements(TridentInGameNoticeNewCountDelegateProxy.class)
public class ShadowTridentInGameNoticeNewCountDelegateProxy {

    @Implementation
    protected static void nativeDocumentNewCountCallback(long ctx, long id, boolean isSuccess,
            int allNewDocumentCount, List<NewCountWithCategory> newCountWithCategoryList,
            int errCode, String errMsg) {
        EngineLog.record("TridentInGameNoticeNewCountDelegateProxy.nativeDocumentNewCountCallback", ctx, id, isSuccess,
                allNewDocumentCount, newCountWithCategoryList, errCode, errMsg);
    }
}
