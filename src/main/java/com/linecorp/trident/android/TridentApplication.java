/*
 * Forwards system memory-trim callbacks to TridentNative for native handling.
 */
package com.linecorp.trident.android;

import android.app.Application;

public class TridentApplication extends Application {
	@Override
	public void onTrimMemory(int level) {
		TridentNative.onTrimMemory(level);
	}
}
