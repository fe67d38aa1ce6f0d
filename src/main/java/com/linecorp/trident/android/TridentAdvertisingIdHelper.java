/*
 * Reads an identifier string and a boolean flag from the Google Play services advertising ID
 * service. It binds to the service and sends raw Binder transactions instead of using a client
 * library. getBinder binds and waits up to 500 ms on a semaphore that the connection callback
 * releases. The resulting IBinder is cached in a static field and cleared on disconnect. Both
 * getters share one lock, refuse to run on the main thread, and fall back to "" or false on any
 * failure.
 */
package com.linecorp.trident.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TridentAdvertisingIdHelper {

	private static final String TAG = "TridentAdvertisingIdHelper";
	private static final String GOOGLE_GMS_PACKAGE = "com.google.android.gms";
	private static final String GOOGLE_GMS_INTENT  = "com.google.android.gms.ads.identifier.service.START";
	private static final String AD_INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	/**
	 * Serializes the two getters so that only one bind-and-wait runs at a time.
	 */
	private static final Object lock = new Object();
	/**
	 * Volatile because the connection callbacks write it on the main thread while the getters read
	 * it on a worker thread.
	 */
	private static volatile IBinder binder = null;
	private static final AdvertisingConnection connection = new AdvertisingConnection();

	private static final class AdvertisingConnection implements ServiceConnection {
		
		/**
		 * Starts with zero permits, and each onServiceConnected adds one, so tryAcquire succeeds
		 * only after a connect.
		 */
		private static final Semaphore semaphore = new Semaphore(0);
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = service;
			semaphore.release();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
		
		public Semaphore getSemaphore() {
			return semaphore;
		}
	}

	// Binding to google play service.
	private static IBinder getBinder(Context context) {
		// If bound, return it for using later.
		if (binder != null) {
			return binder;
		}
		
		Intent it = new Intent(GOOGLE_GMS_INTENT);
		it.setPackage(GOOGLE_GMS_PACKAGE);
		try {
			// A permit left by a connect that came after an earlier timeout must not end this wait.
			connection.getSemaphore().drainPermits();
			// bindService returns false when no matching service exists, and then null is
			// returned.
			if (context.bindService(it, connection, Context.BIND_AUTO_CREATE)) {
				// Wait for google play service call.
				if (connection.getSemaphore() != null)
				{
					// On timeout null is returned, but the binding stays registered, so a late
					// onServiceConnected still fills the cached binder for the next call.
					if ( connection.getSemaphore().tryAcquire(500, TimeUnit.MILLISECONDS) )
					{
						return binder;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getASIdentifier(Context context) {
		// Google play service must be called in sub thread.
		synchronized (lock) {
			// Connection callbacks arrive on the main thread, so waiting here on that thread would
			// always time out.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return "";
			}

			try {
				if ( getBinder(context) != null ) {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						// Code 1 is sent with only the interface token. The reply holds an
						// exception header, which readException rethrows, followed by the string.
						data.writeInterfaceToken(AD_INTERFACE_TOKEN);
						// Calling getBinder again returns the cached binder unless a disconnect
						// cleared it in between.
						getBinder(context).transact(1, data, reply, 0);
						reply.readException();
						return reply.readString();
					}
					finally {
						// Both Parcels are recycled on every path, including when transact or
						// readException throws.
						reply.recycle();
						data.recycle();
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}
	}
	
	public static boolean getASIdentifierEnabled(Context context) {
		// Google play service must be called in sub thread.
		synchronized (lock) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return false;
			}

			try {
				if (getBinder(context) != null) {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(AD_INTERFACE_TOKEN);
						// Sends one int argument, 1, with code 2. Any nonzero int in the reply
						// yields true.
						data.writeInt(1);
						getBinder(context).transact(2, data, reply, 0);
						reply.readException();
						return 0 != reply.readInt();
					} finally {
						reply.recycle();
						data.recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	}
}
