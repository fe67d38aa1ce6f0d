package com.nhn.nni.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Small working replacement of the push client library's socket channel to the push server. There
 * is no server socket: what is sent is kept, in order, for whoever plays the server to read, and
 * connecting is only counted.
 */
public final class NNISocketChannel {
    private static NNISocketChannel instance;

    private final List<JSONObject> sent = new ArrayList<JSONObject>();
    private int connectCount;
    private volatile int currentNetworkStatus;

    private NNISocketChannel() {
    }

    public static synchronized NNISocketChannel getInstance() {
        if (instance == null) {
            instance = new NNISocketChannel();
        }
        return instance;
    }

    /**
     * Opens a new connection to the push server.
     */
    public synchronized void connect() {
        connectCount++;
    }

    public synchronized int getConnectCount() {
        return connectCount;
    }

    /**
     * Writes one request to the server.
     */
    public synchronized void send(JSONObject request) {
        sent.add(request);
    }

    /**
     * The requests sent since the last call, in order.
     */
    public synchronized List<JSONObject> takeSent() {
        List<JSONObject> taken = new ArrayList<JSONObject>(sent);
        sent.clear();
        return taken;
    }

    public void setCurrentNetworkStatus(int status) {
        currentNetworkStatus = status;
    }

    public int getCurrentNetworkStatus() {
        return currentNetworkStatus;
    }
}
