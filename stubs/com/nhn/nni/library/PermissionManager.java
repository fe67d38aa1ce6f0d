package com.nhn.nni.library;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.nhn.nni.NNIConstant;

/**
 * Small working replacement of the push client library's permission manager: the check that a
 * push broadcast has a receiver, and the client's wake lock.
 */
public final class PermissionManager {

    private PermissionManager() {
    }

    /**
     * True when the intent's package has a broadcast receiver for it.
     */
    public static boolean checkAndUpdateIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * The client's partial wake lock over PowerManager, held while requests wait for replies.
     */
    public static final class WakeLockWrapper {
        private static WakeLockWrapper instance;

        private final PowerManager.WakeLock wakeLock;

        private WakeLockWrapper(Context context) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "nni:push");
        }

        public static synchronized WakeLockWrapper getInstance(Context context) {
            if (instance == null) {
                instance = new WakeLockWrapper(context.getApplicationContext());
            }
            return instance;
        }

        /**
         * Takes one reference on the lock and counts it in NNIConstant.wakeLockRefCount.
         */
        public synchronized void acquire() {
            NNIConstant.wakeLockRefCount.incrementAndGet();
            wakeLock.acquire();
        }

        /**
         * Gives back one reference; false when the lock was not held.
         */
        public synchronized boolean release() {
            if (!wakeLock.isHeld()) {
                return false;
            }
            wakeLock.release();
            return true;
        }
    }
}
