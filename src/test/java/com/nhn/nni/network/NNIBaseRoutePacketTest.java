/*
 * Plays the push server against NNIBaseRoutePacket. It feeds packets through onRoutePacket and
 * reads back the requests queued on NNISocketChannel, the broadcasts sent and the preferences
 * written. Before each test the network layer's singletons are cleared by reflection and the
 * controller is started in a bare service, so no test sees another's state. The tests cover key
 * exchange and subscription, reconnect backoff, bad keys, subscribe retries, unsubscribing, event
 * delivery, wake-lock release and silence after shutdown.
 */
package com.nhn.nni.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;
import static org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.nhn.nni.NNIConstant;
import com.nhn.nni.NNIIntent;
import com.nhn.nni.NNIPreferences;
import com.nhn.nni.library.AesPacket;
import com.nhn.nni.library.PermissionManager.WakeLockWrapper;
import com.nhn.nni.network.NNIConnectedData.SubscribeInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Push packets, the test playing the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class NNIBaseRoutePacketTest {

    /** The push service the client runs in. */
    public static class PushService extends Service {
        /**
         * Binding is not needed; the service gives the controller a Service context and is the
         * component restarted when the last subscription goes.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private Application app;
    private Service service;
    private NNIBaseRoutePacket client;

    @Before
    public void setUp() {
        // Each of these classes keeps its singleton in a static field named instance; nulling them
        // makes the next getInstance build fresh state.
        for (Class<?> c : new Class<?>[] {NNINetworkController.class, NNIConnectedData.class, NNISocketChannel.class,
                AesPacket.class, WakeLockWrapper.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(PushService.class);
        // Started before any packet is fed; after shutdown the client ignores packets, as
        // nothingHappensAfterShutdown checks.
        NNINetworkController.getInstance().start(service);
        client = new NNIBaseRoutePacket();
    }

    /** Feeds one packet as the socket reader would. */
    private void recv(int command, int transId, String json) throws Exception {
        client.onRoutePacket(command, transId, new JSONObject(json));
    }

    private List<JSONObject> sent() {
        // takeSent empties the queue, so each call returns only the requests made since the
        // previous call.
        return NNISocketChannel.getInstance().takeSent();
    }

    /** The commands sent since the last look. */
    private String commands() throws Exception {
        List<String> names = new ArrayList<String>();
        for (JSONObject request : sent()) {
            names.add(request.getString("command"));
        }
        return names.toString();
    }

    /** Subscribes package p.id to service id, with a push receiver if asked. */
    private SubscribeInfo subscribe(String id, boolean receiver) {
        // The package and token are built from the id, so "a" gives package p.a and token ta.
        String pkg = "p." + id;
        if (receiver) {
            // Delivery depends on a resolver for the NNI message action in that package; without
            // one, events for it are not broadcast.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(NNIIntent.ACTION_FROM_NNI_MESSAGE).addCategory(pkg).setPackage(pkg), new ResolveInfo());
        }
        SubscribeInfo info = new SubscribeInfo(id, pkg, "t" + id);
        NNIConnectedData.getInstance().getSubscribeMap().put(id, info);
        return info;
    }

    @Test
    public void pushSession() throws Exception {
        SubscribeInfo a = subscribe("a", true);
        // 36353 asks for the client's public key; the reply's parameter holds modulus, exponent
        // and the radix both are written in.
        recv(36353, 1, "{}");
        JSONArray pub = sent().get(0).getJSONArray("parameter");
        int radix = pub.getInt(2);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(pub.getString(0), radix), new BigInteger(pub.getString(1), radix))));
        // The server's answer is the session key "k1" encrypted with that public key and written
        // as a positive base-36 number.
        String key = new BigInteger(1, rsa.doFinal("k1".getBytes())).toString(36);
        recv(35357, 2, "{key:'" + key + "',radix:36}");
        // The new key is only checked after 36359, which is expected to install it and queue the
        // subscribe request read next.
        assertEquals("[useNewSessionKey]", commands());
        recv(36359, 3, "{}");
        assertEquals("k1", AesPacket.getInstance().getSecretKey());
        JSONObject subscribe = sent().get(0);
        assertEquals("[[\"a\",\"p.a\",\"ta\"]]", subscribe.getJSONArray("parameter").toString());
        // Result 0 for the subscribe request's own transId marks subscription a as done.
        recv(36355, subscribe.getInt("transId"), "{parameter:[0]}");
        assertTrue(a.isSuccess());
        assertEquals(7, NNISocketChannel.getInstance().getCurrentNetworkStatus());
        assertEquals(NNIIntent.ACTION_SUBSCRIBED, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Each event row is read as: a leading 0, event id, service id, category id, sender and
        // message.
        recv(3589, 4, "{parameter:[[0,'e1','a',2,'me','hi']]}");
        Intent event = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("p.a", event.getPackage());
        assertEquals("e1a2mehi", event.getStringExtra("eventId") + event.getStringExtra("serviceId")
                + event.getIntExtra("categoryId", 0) + event.getStringExtra("from") + event.getStringExtra("message"));
        // The acknowledgement echoes event id, service id and category, and adds the subscriber's
        // token ta.
        assertEquals("[\"e1\",\"a\",2,\"ta\"]", sent().get(0).getJSONArray("parameter").toString());
    }

    @Test
    public void reconnectResetsBackoff() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(NNIPreferences.NAME, 0);
        // A stored backoff of 64000 must be removed by the reconnect packet 3401, which also
        // connects once.
        prefs.edit().putLong(NNIPreferences.BACKOFF, 64000).commit();
        recv(3401, 1, "{}");
        assertFalse(prefs.contains(NNIPreferences.BACKOFF));
        assertEquals(1, NNISocketChannel.getInstance().getConnectCount());
    }

    @Test
    public void badKeyKeepsOldKeyAndIsReportedOnceADay() throws Exception {
        subscribe("a", false);
        AesPacket.getInstance().setNewSecretKey("k0");
        AesPacket.getInstance().setAesSecretKey(true);
        String bad = "{key:'1',radix:16}";
        // A key that cannot be decrypted leaves k0 in place, and each failure sends subscribe
        // again.
        recv(35357, 1, bad);
        recv(35357, 2, bad);
        assertEquals("[subscribe, subscribe]", commands());
        assertEquals("k0", AesPacket.getInstance().getSecretKey());
        // Two failures give one log: the error report is sent at most once a day.
        assertEquals(1, getLogsForTag("NeloLog").size());
        // Moving the last report back 86,400,001 ms, one millisecond over a day, allows the next
        // failure to be reported.
        NNIPreferences.setLastSentDecrypt(service, System.currentTimeMillis() - 86400001L);
        recv(35357, 3, bad);
        assertEquals(2, getLogsForTag("NeloLog").size());
    }

    @Test
    public void failedSubscribeRetriesOnceButNotFor61() throws Exception {
        subscribe("a", false);
        // Result 5 twice for the same transId schedules a single retry, and nothing is sent at
        // once.
        recv(36355, 1, "{parameter:[5]}");
        recv(36355, 1, "{parameter:[5]}");
        assertEquals("[]", commands());
        // The retry goes out once 30 s have passed on the main looper.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("[subscribe]", commands());
        // Result 61 is not retried.
        recv(36355, 1, "{parameter:[61]}");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("[]", commands());
    }

    @Test
    public void unsubscribedAreRemovedLastRestarts() throws Exception {
        subscribe("a", false);
        // Only services named in the request are removed when the reply comes; b subscribes after
        // the request is sent and stays.
        NNIRequestApi.unsubscribeAllService();
        subscribe("b", false);
        recv(36356, sent().get(0).getInt("transId"), "{parameter:[0]}");
        assertEquals("[b]", NNIConnectedData.getInstance().getSubscribeMap().keySet().toString());
        // While any subscription remains, the push service is not started again.
        assertEquals(null, shadowOf(app).getNextStartedService());
        NNIRequestApi.unsubscribeAllService();
        recv(36356, sent().get(0).getInt("transId"), "{parameter:[0]}");
        // Once the last subscription is gone, the push service is started again.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eventsDeliveredOnceAlwaysAcknowledged() throws Exception {
        subscribe("a", true);
        subscribe("b", false);
        // e1 arrives twice and e2 is for b, which has no receiver: one broadcast only, yet all
        // three rows are acknowledged.
        recv(3589, 1, "{parameter:[[0,'e1','a',1,'s','m'],[0,'e1','a',1,'s','m'],[0,'e2','b',1,'s','m']]}");
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(3, sent().size());
    }

    @Test
    public void repliesReleaseTheWakeLockOnce() throws Exception {
        WakeLockWrapper wakeLock = WakeLockWrapper.getInstance(service);
        // Each reply undoes one acquire: after the first of three replies the lock is still held,
        // after the second it is released, and the third must not push the count below zero.
        for (int command : new int[] {36355, 36356, 36357, 34897}) {
            wakeLock.acquire();
            wakeLock.acquire();
            for (int i = 0; i < 3; i++) {
                recv(command, 0, "{parameter:[61]}");
                assertEquals(i == 0, getLatestWakeLock().isHeld());
            }
            assertEquals(0, NNIConstant.wakeLockRefCount.get());
        }
    }

    @Test
    public void nothingHappensAfterShutdown() throws Exception {
        subscribe("a", true);
        NNINetworkController.getInstance().shutdown();
        // Key exchange, events and reconnect are all fed after shutdown; none may send or
        // broadcast anything.
        for (int command : new int[] {36353, 35357, 36359, 3589, 3401}) {
            recv(command, 1, "{parameter:[[0,'e1','a',1,'s','m']]}");
        }
        assertEquals("[]", commands());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
