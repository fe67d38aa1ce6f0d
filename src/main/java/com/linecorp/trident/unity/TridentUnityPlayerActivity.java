package com.linecorp.trident.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.interop.growthy.TridentGrowthyLaunchReferrer;

/**
 * The game's main activity: hands itself to the engine, loads the engine and its modules named in
 * this activity's meta-data, keeps the launch URI and passes its lifecycle on to the engine.
 */
public class TridentUnityPlayerActivity extends Activity {
	private static final String TAG = "TridentUnityPlayerActivity";

	/**
	 * The running main activity; AlarmReceiver schedules notifications through it.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		TridentNative.setActivity(this);
		try {
			TridentNative.loadNativeModules();
		} catch (Exception e) {
			// A failed module load is rethrown unchecked, so onCreate fails rather than the
			// activity running without its modules.
			throw new RuntimeException(e);
		}
		// The data is null when the launch intent carries no URI, as in the launches here that
		// pass none.
		TridentGrowthyLaunchReferrer.saveLaunchUri(this, getIntent().getData());
	}

	@Override
	protected void onPause() {
		super.onPause();
		TridentNative.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TridentNative.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TridentNative.onActivityResult(requestCode, resultCode, data);
	}
}
