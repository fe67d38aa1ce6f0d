/*
 * Shows a terms page in a WebView and returns the user's choice to the calling activity as a
 * boolean "termAgreement" extra. onCreate reads termsUrl and langCode from the launching intent.
 * It switches the resources to langCode's locale just long enough to inflate a layout looked up by
 * name, then restores the earlier locale. Two inner clients drive a progress bar and a title bar
 * from page events. Both buttons and the back key set RESULT_OK, and only the allow button reports
 * true, so callers must read the extra rather than the result code.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class LineGameTermsActivity extends Activity {
	private static final String TAG = "LineGameTermsActivity";
	
	/**
	 * Set by whichever button is tapped first, so a second tap while the activity is finishing
	 * cannot overwrite the result already set.
	 */
	private boolean clickButtonDone = false;
	
	private String termsUrl = null;
	private String langCode = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras with both keys, since langCode is dereferenced
		// right below.
		Bundle bundle = getIntent().getExtras();
		termsUrl = bundle.getString("termsUrl");
		langCode = bundle.getString("langCode");
		
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		Locale originalLocale = configuration.locale;
		Locale locale = null;
		// Script tags map to region locales: "zh-Hans" becomes zh_CN and "zh-Hant" becomes zh_TW,
		// while any other code, e.g. "ja", becomes a language-only locale.
		if (langCode.equals("zh-Hans")) {
			locale = new Locale("zh", "CN");
		} else if (langCode.equals("zh-Hant")) {
			locale = new Locale("zh", "TW");
		} else {
			locale = new Locale(langCode);
		}
		// Applies the chosen locale before inflation so the layout picks up localized resources;
		// this is undone at the end of onCreate.
		configuration.locale = locale;
		this.getResources().updateConfiguration(configuration,
				this.getResources().getDisplayMetrics());
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is resolved by name at runtime, and the views inside are found by tag
		// strings, so the layout must define exactly these tags.
		View view = inflater.inflate(this.getResources().getIdentifier("line_game_terms", "layout",
				this.getPackageName()), null);
		setContentView(view);
		
		WebView webview = (WebView) view.findViewWithTag("auth.line.game.terms.webview");
		ProgressBar progressHorizontal = (ProgressBar) view.findViewWithTag("auth.line.game.terms.progressbar");
		TextView topBarView = (TextView) view.findViewWithTag("auth.line.game.terms.topbar");
		
		webview.setWebViewClient(new CustomWebClient(progressHorizontal));
		webview.setWebChromeClient(new CustomWebChromeClient(topBarView, progressHorizontal));
		if (null != webview) {
			String url = this.termsUrl;
			// The language travels as a query parameter, e.g. termsUrl "terms" with langCode "ko"
			// loads "terms?lang=ko".
			url += "?lang=" + this.langCode;
			webview.loadUrl(url);
		}
		
		this.clickButtonDone = false;
		
		Button button = (Button) view.findViewWithTag("auth.line.game.terms.button.allow");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LineGameTermsActivity.this.clickButtonDone) {
					LineGameTermsActivity.this.clickButtonDone = true;
					
					Bundle bundle = new Bundle();
					// The result code is RESULT_OK for both choices; only this extra distinguishes
					// agreement.
					bundle.putBoolean("termAgreement", true);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					
					LineGameTermsActivity.this.finish();
				}
			}
		});
		
		button = (Button) view.findViewWithTag("auth.line.game.terms.button.cancel");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LineGameTermsActivity.this.clickButtonDone) {
					LineGameTermsActivity.this.clickButtonDone = true;
					
					Bundle bundle = new Bundle();
					// Same path as the allow button, but reports refusal.
					bundle.putBoolean("termAgreement", false);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					
					LineGameTermsActivity.this.finish();
				}
			}
		});
		
		// Restores the locale saved before inflation so the rest of the app keeps its own
		// language.
		configuration.locale = originalLocale;
		resources.updateConfiguration(configuration,
				this.getResources().getDisplayMetrics());
	}
	
	/**
	 * The back key records a refusal and then falls through to default handling, which finishes
	 * the activity. Backing out therefore reports termAgreement false without checking
	 * clickButtonDone.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Bundle bundle = new Bundle();
			bundle.putBoolean("termAgreement", false);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mirrors load progress and the page title into the views passed in; null views are skipped.
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		private TextView topBarView = null;
		private ProgressBar progressHorizontal = null;
		
		public CustomWebChromeClient(TextView view, ProgressBar progressbar) {
			this.topBarView = view;
			this.progressHorizontal = progressbar;
		}
		
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			if (null != this.progressHorizontal) {
				this.progressHorizontal.setProgress(newProgress);
			}
		}
		
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
			if (null != topBarView) {
				topBarView.setText(title);
			}
		}
	}
	
	/**
	 * Shows the progress bar while a page loads and hides it when loading finishes. INVISIBLE
	 * keeps its layout space, so the page does not shift.
	 */
	private class CustomWebClient extends WebViewClient {
		private ProgressBar progressHorizontal = null;
		
		public CustomWebClient(ProgressBar progressbar) {
			this.progressHorizontal = progressbar;
		}
		
		@Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            if (null != this.progressHorizontal) {
            	this.progressHorizontal.setVisibility(View.INVISIBLE);
            }
        }
		
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            if (null != this.progressHorizontal) {
            	this.progressHorizontal.setVisibility(View.VISIBLE);
            }
        }
		
		// 에러가 발생을 했습니다.
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default of false lets links load inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
