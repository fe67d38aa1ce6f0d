package com.nhn.nni.network;

import com.nhn.nni.library.RsaCrypto;

import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the push client library's request API. Each request is built as
 * {"command": name, "transId": n, "parameter": [...]} and sent through NNISocketChannel.
 */
public final class NNIRequestApi {
    private static final int KEY_RADIX = 16;
    private static final AtomicInteger lastTransId = new AtomicInteger();

    private NNIRequestApi() {
    }

    /**
     * Asks for a session key, sending the client's RSA public key: modulus, exponent, radix.
     */
    public static void sessionKeyExchange() throws JSONException {
        RSAPublicKey key = RsaCrypto.getInstance().getPublicKey();
        send("sessionKeyExchange", lastTransId.incrementAndGet(), new JSONArray()
                .put(key.getModulus().toString(KEY_RADIX))
                .put(key.getPublicExponent().toString(KEY_RADIX))
                .put(KEY_RADIX));
    }

    /**
     * Tells the server the client switches to the exchanged key.
     */
    public static void useNewSessionKey() throws JSONException {
        send("useNewSessionKey", lastTransId.incrementAndGet(), new JSONArray());
    }

    public static void subscribeAllService() throws JSONException {
        sendSubscriptions("subscribe");
    }

    public static void unsubscribeAllService() throws JSONException {
        sendSubscriptions("unsubscribe");
    }

    /**
     * Acknowledges a push event: event id, service id, category id, target id.
     */
    public static void responseNotiPushEvent(String eventId, String serviceId, int categoryId, String targetId)
            throws JSONException {
        send("responseNotiPushEvent", lastTransId.incrementAndGet(),
                new JSONArray().put(eventId).put(serviceId).put(categoryId).put(targetId));
    }

    /**
     * Sends every subscription, [service id, package name, target id] each, under one new
     * transId, which each subscription takes.
     */
    private static void sendSubscriptions(String command) throws JSONException {
        int transId = lastTransId.incrementAndGet();
        JSONArray parameter = new JSONArray();
        for (NNIConnectedData.SubscribeInfo info : NNIConnectedData.getInstance().getSubscribeMap().values()) {
            info.setTransId(transId);
            parameter.put(new JSONArray().put(info.getServiceId()).put(info.getPackageName()).put(info.getTargetId()));
        }
        send(command, transId, parameter);
    }

    private static void send(String command, int transId, JSONArray parameter) throws JSONException {
        NNISocketChannel.getInstance().send(
                new JSONObject().put("command", command).put("transId", transId).put("parameter", parameter));
    }
}
