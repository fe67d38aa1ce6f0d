/*
 * Forwards each received broadcast to two SDK receivers in turn. The Tune tracker gets it first,
 * then the Growthy install listener. A fresh instance of each handles every broadcast.
 */
package com.linecorp.trident.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.trident.interop.growthy.TridentGrowthyInstallListener;
import com.tune.TuneTracker;

public class TuneAndTridentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TuneAndTridentReceiver-onReceive", " begin");

		//tune 설치리퍼러
		TuneTracker tuneSDK = new TuneTracker();
		tuneSDK.onReceive(context,intent);	
		
		// If the Tune receiver throws, this listener never sees the intent.
		TridentGrowthyInstallListener tridentSDK = new TridentGrowthyInstallListener();
		tridentSDK.onReceive(context,intent);
	}
}
