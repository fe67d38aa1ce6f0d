/*
 * Hosts a web view's full-screen custom view. On creation it stores itself in a static field and
 * asks the static currentFullScreenClient to toggle full screen into it, so that client must be
 * set before this activity starts. Back finishes it.
 */
package com.linecorp.trident.unity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class UniWebViewCustomViewActivity extends Activity {

	public static UniWebChromeClient currentFullScreenClient;
	public static UniWebViewCustomViewActivity customViewActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customViewActivity = this;
		currentFullScreenClient.ToggleFullScreen(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen is not kept for later users.
		if (customViewActivity == this)
			customViewActivity = null;
	}

	@Override
	public void onBackPressed() {
		// Only on SDK 11 and below is the custom view hidden here before finishing.
		if (Build.VERSION.SDK_INT <= 11)
			currentFullScreenClient.onHideCustomView();
		finish();
	}
}
