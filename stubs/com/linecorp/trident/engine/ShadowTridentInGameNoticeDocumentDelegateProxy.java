/*
 * Only logs the callback and its arguments to EngineLog; the document list is stored by reference.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.ingamenotice.DocumentContentWithAttr;
import com.linecorp.trident.interop.ingamenotice.TridentInGameNoticeDocumentDelegateProxy;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentInGameNoticeDocumentDelegateProxy hands to the native engine.
 */
@Implements(TridentInGameNoticeDocumentDelegateProxy.class)
public class ShadowTridentInGameNoticeDocumentDelegateProxy {

    @Implementation
    protected static void nativeDocumentListCallback(long ctx, long id, boolean isSuccess,
            int documentCount, long nextSeq, List<DocumentContentWithAttr> documentContentWithAttrList,
            int errCode, String errMsg) {
        EngineLog.record("TridentInGameNoticeDocumentDelegateProxy.nativeDocumentListCallback", ctx, id, isSuccess,
                documentCount, nextSeq, documentContentWithAttrList, errCode, errMsg);
    }
}
