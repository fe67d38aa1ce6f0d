/*
 * Handles packets from the push connection by command number. Command 36353 starts a session key
 * exchange. The reply 35357 installs the decrypted AES key and asks to use it, and the
 * confirmation 36359 triggers subscribing every registered service; a failed exchange goes
 * straight to subscribing. Subscribe and unsubscribe results and ping replies release a wake lock
 * and adjust a shared reference count. Failed requests are retried after a random delay. Push
 * events become package-scoped broadcasts.
 */
package com.nhn.nni.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIConstant;
import com.nhn.nni.NNIIntent;
import com.nhn.nni.NNIPreferences;
import com.nhn.nni.library.AesPacket;
import com.nhn.nni.library.PermissionManager;
import com.nhn.nni.library.RsaCrypto;
import com.nhn.npush.NPushMessaging;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NNIBaseRoutePacket implements NNINetworkController.Routing {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so retries run on that
     * thread.
     */
    Handler retryHandler = new Handler();
    /**
     * Kept as a field so removeCallbacks can drop a pending retry, leaving at most one queued at a
     * time.
     */
    Runnable retrySubscribe = new Runnable() {
        @Override
        public void run() {
            subscribeAll();
        }
    };
    Runnable retryUnsubscribe = new Runnable() {
        @Override
        public void run() {
            unsubscribeAll();
        }
    };

    /**
     * Last event id seen per service id. Only the latest is kept, so an older event redelivered
     * after a newer one is not caught.
     */
    volatile HashMap<String, String> lastEventIds = new HashMap<String, String> ();

    @Override
    public synchronized void onRoutePacket(int command, int transId, JSONObject json) {
        if (NNINetworkController.getInstance().isShutdown()) {
            return;
        }

        switch(command) {
            case 35357:
                // On a failed exchange, subscribing still goes ahead with whatever key is already
                // set.
                if (onSessionKeyExchangeResult(transId, json)) {
                    useNewSessionKey();
                } else {
                    subscribeProcee();
                }
                break;

            case 36359:
                onUseNetSessionKey(transId, json);
                subscribeProcee();
                break;

            case 36355:
                onSubscribeResult(transId, json);
                // release the wake lock; restore the ref count if it was not held
                PermissionManager.WakeLockWrapper w = PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext());
                // Decrementing first, then undoing it when release returns false, leaves the count
                // unchanged for a lock that was not held: 2 becomes 1, then returns to 2.
                NNIConstant.wakeLockRefCount.decrementAndGet();
                if ( !w.release() ) {
                    NNIConstant.wakeLockRefCount.incrementAndGet();
                }

                break;

            case 36356:
                onUnsubscribeResult(transId, json);

                // release the wake lock; restore the ref count if it was not held
                PermissionManager.WakeLockWrapper w2 = PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext());
                NNIConstant.wakeLockRefCount.decrementAndGet();
                if ( !w2.release() ) {
                    NNIConstant.wakeLockRefCount.incrementAndGet();
                }

                break;

            case 36353:
                sessionKeyExchange();
                break;

            case 3401:
                connectNPushServer();
                break;

            case 3589:
                onNotiPushEvent(transId, json);
                break;

            case 36357:
                NNINetworkController.getInstance().resetScheduleCheckClientPingTimer();

                // release the wake lock; restore the ref count if it was not held
                PermissionManager.WakeLockWrapper w3 = PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext());
                NNIConstant.wakeLockRefCount.decrementAndGet();
                if ( !w3.release() ) {
                    NNIConstant.wakeLockRefCount.incrementAndGet();
                }

                break;


            case 34897:
                NNINetworkController serviceController = NNINetworkController.getInstance();
                serviceController.recvTime = System.currentTimeMillis();
                PermissionManager.WakeLockWrapper w4 = PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext());
                NNIConstant.wakeLockRefCount.decrementAndGet();
                if ( !w4.release() ) {
                    NNIConstant.wakeLockRefCount.incrementAndGet();
                }
                // Round-trip time in ms: sendTime 1000 and recvTime 1250 give 250.
                serviceController.crsTime = serviceController.recvTime - serviceController.sendTime;

        }


        // Push events are not logged here; onNotiPushEvent logs its own line without the message
        // body.
        if (command != 3589) {
            Logger.i("[Recv] NniBaseRoutePacket.onRoutePacket commandId: " + command + ", json: " + json.toString());
        }
    }

    private void connectNPushServer() {
        Context context = NNINetworkController.getInstance().getServiceContext();
        // Backoff is reset before reconnecting, so the new attempt starts without accumulated
        // delay.
        NNIPreferences.resetBackoff(context);
        NNINetworkController.getInstance().resetConnectNPushServer();
    }

    private void sessionKeyExchange() {
        try {
            NNIRequestApi.sessionKeyExchange();
        } catch (JSONException ex) {
            Logger.e(ex);
        }
    }

    private void useNewSessionKey() {
        try {
            NNIRequestApi.useNewSessionKey();
        } catch (JSONException ex) {
            Logger.e(ex);
        }
    }

    private void subscribeProcee() {
        // Every entry is marked unsuccessful first, so only results from this round set it back to
        // true.
        initSubscribe();

        subscribeAll();
        onNNIConnected();
    }

    private void initSubscribe() {
        if (NNIConnectedData.getInstance().getSubscribeMap().isEmpty()) {
            // 서브스크라이브 할 대상이 (하나도 등록이 안된 상태이면 서비스 종료한다.
            Logger.i("Subscribe ServiceId is not exist, Stop NNI Service");
            // The method does not return here; the loop below then does nothing on the empty map.
            NNINetworkController.getInstance().restartService();
        }

        for (NNIConnectedData.SubscribeInfo subscribeInfo : NNIConnectedData.getInstance().getSubscribeMap().values()) {
            subscribeInfo.setSuccess(false);
        }
    }

    private void subscribeAll() {
        try {
            NNIRequestApi.subscribeAllService();
        } catch (JSONException ex) {
            Logger.e(ex);
        }
    }

    private void unsubscribeAll() {
        try {
            NNIRequestApi.unsubscribeAllService();
        } catch (JSONException ex) {
            Logger.e(ex);
        }
    }

    private void onNNIConnected() {
        NNINetworkController.getInstance().getServiceContext();
    }

    /**
     * Returns true only if reading the key and radix, RSA decryption and installing the AES key
     * all succeed. Any exception sets status 9, may send a crash report, and returns false.
     */
    private boolean onSessionKeyExchangeResult(int transId, JSONObject json) {
        Context context = NNINetworkController.getInstance().getServiceContext();
        try {
            String keyString = json.getString("key");
            int radix = json.getInt("radix");
            String decryptKey = RsaCrypto.getInstance().decrypt(keyString, radix);
            AesPacket.getInstance().setNewSecretKey(decryptKey);

            return true;
        } catch (Exception ex) {

            // Nelo 로그
            NNISocketChannel.getInstance().setCurrentNetworkStatus(9);
            long now = System.currentTimeMillis();
            // Reports at most once per 86400000 ms: a gap of 90000000 ms sends one, a gap of
            // 3600000 ms does not.
            if (now - NNIPreferences.getLastSentDecrypt(context) > 86400000L) {
                try {
                    // A failure while reporting is swallowed, so the method still returns false.
                    NeloLog.crashWithInstanceName("NNI_NELO", ex, "DECRYPT_ERROR", NPushMessaging.getDeviceId(context, 16) + " / " + ex.getMessage());
                } catch (Exception | Error e2) {
                    // ignore
                }
            }
            // Written on every failure, reported or not, so the 24-hour window counts from the
            // latest failure.
            NNIPreferences.setLastSentDecrypt(context, System.currentTimeMillis());

            return false;
        }
    }

    private void onUseNetSessionKey(int transId, JSONObject json) {
        AesPacket.getInstance().setAesSecretKey(true);
        NNISocketChannel.getInstance().setCurrentNetworkStatus(9);
    }

    private void onSubscribeResult(int transId, JSONObject json) {
        Logger.i("NniBaseRoutePacket.onSubscribeResult(): onSubscribeResult " + json.toString());
        try {
            JSONArray paramJArray = json.getJSONArray("parameter");
            // The first parameter is the error code, and 0 means success.
            int errorCode = paramJArray.getInt(0);
            List<NNIConnectedData.SubscribeInfo> subscribeList = NNIConnectedData.getInstance().getSubscribeInfoListByTransId(transId);

            if (errorCode == 0) {
                for (NNIConnectedData.SubscribeInfo subscribeInfo : subscribeList) {
                    Logger.i(subscribeInfo.getServiceId() + " / " + subscribeInfo.getPackageName() + " / " + subscribeInfo.getTransId());
                    subscribeInfo.setSuccess(true);
                }

                NNISocketChannel.getInstance().setCurrentNetworkStatus(7);

                if (NNIConnectedData.getInstance().getSubscribeMap().size() == 1) {
                    Logger.d("SubscribeList == 1, requsetSubscribeBroadcast()");
                    NNINetworkController.getInstance().requestSubscribeBroadcast();
                }
            } else {
                // Error code 61 is never retried; any other nonzero code is.
                if (errorCode != 61) {
                    // retry subscribe after a short time random delay
                    int delaySec = NNINetworkController.getInstance().getRandomAccessTimeInSec();
                    retryHandler.removeCallbacks(retrySubscribe);
                    // The delay is in seconds, so 7 becomes 7000 ms. Removing the callback first
                    // collapses repeated failures into one retry.
                    retryHandler.postDelayed(retrySubscribe, delaySec * 1000);
                    Logger.d("retry subscribe scheduled after " + delaySec + " sec");
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    private void onUnsubscribeResult(int transId, JSONObject json) {
        Logger.i("NniBaseRoutePacket.onUnsubscribeResult(): onUnSubscribeResult " + json.toString());
        try {
            JSONArray paramJArray = json.getJSONArray("parameter");
            int errorCode = paramJArray.getInt(0);

            List<NNIConnectedData.SubscribeInfo> subscribeList = NNIConnectedData.getInstance().getSubscribeInfoListByTransId(transId);
            if (errorCode == 0) {
                for (NNIConnectedData.SubscribeInfo subscribeInfo : subscribeList) {
                    subscribeInfo.setSuccess(true);
                    // Each service unsubscribed by this transaction leaves the map; once the map
                    // is empty the service restarts.
                    NNIConnectedData.getInstance().removeSubscribeInfo(subscribeInfo.getServiceId());
                }
                if (NNIConnectedData.getInstance().getSubscribeMap().size() == 0) {
                    NNINetworkController.getInstance().restartService();
                }
            } else {
                // retry unsubscribe after a short time random delay
                int delaySec = NNINetworkController.getInstance().getRandomAccessTimeInSec();
                retryHandler.removeCallbacks(retryUnsubscribe);
                retryHandler.postDelayed(retryUnsubscribe, delaySec * 1000);
                Logger.d("retry unsubscribe scheduled after " + delaySec + " sec");
            }

        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Only called from the synchronized onRoutePacket on the same object, so this lock is
     * reentered, not contended.
     */
    private synchronized void onNotiPushEvent(int transId, JSONObject json) {
        Service service = NNINetworkController.getInstance().getServiceContext();
        if (service == null) {
            return;
        }

        try {
            JSONArray jsonArray = json.getJSONArray("parameter");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONArray eachJsonArray = jsonArray.getJSONArray(i);
                // The first field must parse as an int, or the rest of the batch is abandoned; its
                // value is not used.
                eachJsonArray.getInt(0);
                String eventId  = eachJsonArray.getString(1);
                String serviceId = eachJsonArray.getString(2);
                int categoryId = eachJsonArray.getInt(3);
                String sender = eachJsonArray.getString(4);
                String message = eachJsonArray.getString(5);

                String domainDetailVersion = NNIConnectedData.getInstance().getServiceTargetId(serviceId);
                String lastEventId = lastEventIds.get(serviceId);
                // A repeat of the last event for this service is acknowledged again but not
                // rebroadcast. For events e1, e1 on one service, only the first is broadcast.
                if (eventId.equals(lastEventId)) {
                    Logger.w("[Recv] NPushBaseRoutePacket.onNotiPushEvent() : already Received.  eventId: " + eventId);
                    NNIRequestApi.responseNotiPushEvent(eventId, serviceId, categoryId, domainDetailVersion);
                    continue;
                } else {
                    // Recorded before the broadcast, so a redelivery counts as a repeat even if
                    // this broadcast is not sent.
                    lastEventIds.put(serviceId, eventId);
                }

                NNIConnectedData.SubscribeInfo subscribeInfo = NNIConnectedData.getInstance().getSubscribeInfo(serviceId);
                Intent intent = new Intent().setAction(NNIIntent.ACTION_FROM_NNI_MESSAGE)
                        .addCategory(subscribeInfo.getPackageName());
                intent.putExtra("eventId", eventId);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("from", sender);
                intent.putExtra("message", message);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // The category and the explicit package both limit delivery to the subscribing
                // app.
                intent.setPackage(subscribeInfo.getPackageName());

                boolean isValid = PermissionManager.checkAndUpdateIntent(service, intent);

                String logString = "[Recv] " + getClass().getSimpleName() + "Nni.onNotiPushEvent() "
                        + " eventId: " + eventId
                        + ", serviceId: " + serviceId
                        + ", categoryId: " + categoryId
                        + ", sender: " + sender;

                if (isValid) {
                    service.sendBroadcast(intent);
                    Logger.i(logString);
                } else {
                    Logger.e(logString);
                }

                // Acknowledged whether or not the broadcast was sent.
                NNIRequestApi.responseNotiPushEvent(eventId, serviceId, categoryId, domainDetailVersion);
            }
        } catch (Exception ex) {
            // Any exception in the loop lands here and skips the remaining events in the batch.
            Logger.e(ex);
        }
    }
}
