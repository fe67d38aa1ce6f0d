/*
 * Runs the TridentApplication startup, then initializes the Facebook SDK with the application
 * context.
 */
package com.linecorp.trident.unity;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.linecorp.trident.android.TridentApplication;

public class MyApplication extends TridentApplication {

	@Override
	public void onCreate() {
		Log.d("unityMyApplication", "FacebookSdk init");		

//		어플리케이션이 실행될때 
		super.onCreate();
		// Called after super.onCreate, so the Trident setup has finished first.
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
}
