package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

/**
 * Stand-in for Play services' advertising-ID service (a device service, not rebuilt): a Binder
 * answering, under the service's interface token, transaction 1 with this device's advertising ID
 * and transaction 2 with its limit-ad-tracking flag.
 */
public class AdvertisingIdBinder extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID = 1;
    private static final int IS_LIMIT_AD_TRACKING_ENABLED = 2;

    /**
     * This device's advertising ID, made once at random.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private final boolean limitAdTracking;

    public AdvertisingIdBinder(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    public static String deviceId() {
        return DEVICE_ID;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case GET_ID:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                // A new random ID is made in each JVM run, whereas a device keeps its advertising
                // ID until the user resets it.
                reply.writeString(DEVICE_ID);
                return true;
            case IS_LIMIT_AD_TRACKING_ENABLED:
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
