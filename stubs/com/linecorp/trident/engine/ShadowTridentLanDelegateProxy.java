/*
 * Records nativeCall's arguments in EngineLog instead of handing them to the engine.
 */
package com.linecorp.trident.engine;

import com.linecorp.trident.interop.lan.TridentLanDelegateProxy;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.notification.model.NotificationList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentLanDelegateProxy hands to the native engine.
 */
@Implements(TridentLanDelegateProxy.class)
public class ShadowTridentLanDelegateProxy {

    @Implementation
    protected static void nativeCall(long ctx, long id, boolean success, int newCount, NotificationList notifications,
            AppInfoData appInfo, int errCode, String errMsg) {
        EngineLog.record("TridentLanDelegateProxy.nativeCall", ctx, id, success, newCount, notifications, appInfo,
                errCode, errMsg);
    }
}
