package com.nhn.nni.network;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIIntent;

import java.util.Random;

import org.json.JSONObject;

/**
 * Small working replacement of the push client library's network controller: the push client as
 * it runs in its push Service, with the connection, restart and timing work that the packet
 * handlers ask of it.
 */
public final class NNINetworkController {
    private static final long PING_CHECK_MS = 10 * 60 * 1000L;
    private static final int MAX_RANDOM_ACCESS_SEC = 30;
    private static NNINetworkController instance;

    /**
     * Handles each packet that the socket reader gets from the push server.
     */
    public interface Routing {
        void onRoutePacket(int command, int transId, JSONObject json);
    }

    /** When the last ping was sent, its reply received, and the round trip, in ms. */
    public volatile long sendTime;
    public volatile long recvTime;
    public volatile long crsTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pingCheck = this::resetConnectNPushServer;
    private final Random random = new Random();
    private volatile Service service;
    private volatile boolean shutdown;

    private NNINetworkController() {
    }

    public static synchronized NNINetworkController getInstance() {
        if (instance == null) {
            instance = new NNINetworkController();
        }
        return instance;
    }

    /**
     * Runs the client in the given push service.
     */
    public void start(Service service) {
        this.service = service;
        shutdown = false;
    }

    /**
     * Stops the client; packets that still arrive are ignored.
     */
    public void shutdown() {
        shutdown = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public Service getServiceContext() {
        return service;
    }

    /**
     * Puts off the check that reconnects when the server stops answering pings.
     */
    public void resetScheduleCheckClientPingTimer() {
        handler.removeCallbacks(pingCheck);
        handler.postDelayed(pingCheck, PING_CHECK_MS);
    }

    /**
     * Connects to the push server again, now.
     */
    public void resetConnectNPushServer() {
        NNISocketChannel.getInstance().connect();
    }

    /**
     * Stops the push service and starts it again.
     */
    public void restartService() {
        Logger.i("restart " + service.getClass().getName());
        service.stopSelf();
        service.startService(new Intent(service, service.getClass()));
    }

    /**
     * Tells each package whose subscription succeeded that it is subscribed.
     */
    public void requestSubscribeBroadcast() {
        for (NNIConnectedData.SubscribeInfo info : NNIConnectedData.getInstance().getSubscribeMap().values()) {
            if (info.isSuccess()) {
                service.sendBroadcast(new Intent(NNIIntent.ACTION_SUBSCRIBED)
                        .setPackage(info.getPackageName()).putExtra("serviceId", info.getServiceId()));
            }
        }
    }

    /**
     * A random delay of 1 to 30 seconds, so that clients do not all come back at once.
     */
    public int getRandomAccessTimeInSec() {
        return 1 + random.nextInt(MAX_RANDOM_ACCESS_SEC);
    }
}
