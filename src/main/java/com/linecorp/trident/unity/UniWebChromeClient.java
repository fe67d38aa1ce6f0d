package com.linecorp.trident.unity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

/**
 * Shows the full-screen view that a page asks for (a video, say) in UniWebViewCustomViewActivity,
 * and takes it down when the page is done with it.
 */
public class UniWebChromeClient extends WebChromeClient {
	private static final String TAG = "UniWebChromeClient";

	private final Activity activity;
	private View customView;
	private CustomViewCallback customViewCallback;

	public UniWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the page's full-screen view and opens the activity that shows it.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		customView = view;
		customViewCallback = callback;
		// The activity about to start finds this client through the static field, since the intent
		// carries nothing of it.
		UniWebViewCustomViewActivity.currentFullScreenClient = this;
		activity.startActivity(new Intent(activity, UniWebViewCustomViewActivity.class));
	}

	/**
	 * Shows the kept view full screen in the given activity, taking it out of an earlier screen's
	 * window first.
	 */
	public void ToggleFullScreen(Activity fullScreenActivity) {
		// A view can have only one parent, so it must leave an earlier window before
		// setContentView takes it.
		detachCustomView();
		fullScreenActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		fullScreenActivity.setContentView(customView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes the full-screen view down: the page is told and the activity finishes.
	 */
	@Override
	public void onHideCustomView() {
		// Nothing is shown, or it was already taken down, so a repeat call does nothing.
		if (customView == null)
			return;
		detachCustomView();
		// The page is told only once the view is out of its window. Clearing the fields below
		// makes the next call return early.
		customViewCallback.onCustomViewHidden();
		customView = null;
		customViewCallback = null;
		// Skipped while no full-screen activity is recorded.
		if (UniWebViewCustomViewActivity.customViewActivity != null)
			UniWebViewCustomViewActivity.customViewActivity.finish();
	}

	/**
	 * Takes the kept view out of the window it is in, if any.
	 */
	private void detachCustomView() {
		// Needs a kept view, so call this only after onShowCustomView.
		if (customView.getParent() != null)
			((ViewGroup) customView.getParent()).removeView(customView);
	}
}
