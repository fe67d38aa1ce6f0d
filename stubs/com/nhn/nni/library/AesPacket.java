package com.nhn.nni.library;

/**
 * Small working replacement of the push client library's AES packet layer: keeps the session key
 * exchanged with the push server and the key in use.
 */
public final class AesPacket {
    private static AesPacket instance;

    private String newSecretKey;
    private String secretKey;

    private AesPacket() {
    }

    public static synchronized AesPacket getInstance() {
        if (instance == null) {
            instance = new AesPacket();
        }
        return instance;
    }

    /**
     * Keeps the key just exchanged with the server until it is put in use.
     */
    public synchronized void setNewSecretKey(String key) {
        newSecretKey = key;
    }

    /**
     * With true, puts the exchanged key in use for the packets that follow.
     */
    public synchronized void setAesSecretKey(boolean useNewKey) {
        if (useNewKey) {
            secretKey = newSecretKey;
        }
    }

    /**
     * The key in use, or null before any key was put in use.
     */
    public synchronized String getSecretKey() {
        return secretKey;
    }
}
