/*
 * Drives the terms screen under Robolectric the way the engine opens it: setUp resets process-wide
 * state and launches the game, open starts the screen through TridentNative.startIntent and
 * returns the request the game recorded, and each test then builds the terms activity itself from
 * that request's intent. Views are looked up by their "auth.line.game.terms." tags. The tests
 * check the loaded URL and button label per language code, the progress bar and title following
 * page events, and that the agree or decline answer comes back to the game and reaches the
 * engine's nativeOnActivityResult.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.linecorp.trident.engine.Engine;
import com.linecorp.trident.engine.EngineLog;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The terms screen opened by the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LineGameTermsActivityTest {
    private Activity game;

    @Before
    public void setUp() {
        // TridentNative's static fields and the main activity outlive a test in the same sandbox,
        // so they are cleared before the next launch.
        Engine.reset();
        game = Engine.launch(null).get();
    }

    /**
     * Opens the terms screen as the engine does, and returns the request the game made.
     */
    private ShadowActivity.IntentForResult open(String langCode) {
        Intent intent = new Intent(game, LineGameTermsActivity.class);
        intent.putExtra("termsUrl", "https://terms.example/game");
        intent.putExtra("langCode", langCode);
        // Request code 5 is what agreementReachesTheEngine later expects as the first argument of
        // nativeOnActivityResult.
        TridentNative.startIntent(intent, 5);
        // The terms activity is only recorded as a request here, not run; the tests build it from
        // this intent with Robolectric.buildActivity.
        return shadowOf(game).getNextStartedActivityForResult();
    }

    private static View tagged(Activity terms, String tag) {
        return terms.getWindow().getDecorView().findViewWithTag("auth.line.game.terms." + tag);
    }

    @Test
    public void agreementReachesTheEngine() {
        Locale appLocale = game.getResources().getConfiguration().locale;
        ShadowActivity.IntentForResult request = open("zh-Hans");
        Activity terms = Robolectric.buildActivity(LineGameTermsActivity.class, request.intent).setup().get();
        WebView webView = (WebView) tagged(terms, "webview");
        ShadowWebView page = shadowOf(webView);
        // The language code is appended to the terms URL as a lang query parameter.
        assertEquals("https://terms.example/game?lang=zh-Hans", page.getLastLoadedUrl());
        assertEquals("同意条款", ((Button) tagged(terms, "button.allow")).getText().toString());
        // The button follows the language code, yet the screen's configuration locale stays the
        // app's own.
        assertEquals(appLocale, terms.getResources().getConfiguration().locale);

        // Page events are played by hand through the shadow's clients: the bar shows on start and
        // turns INVISIBLE, not GONE, on finish, while the title received in between becomes the
        // top bar's text.
        page.getWebViewClient().onPageStarted(webView, page.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, tagged(terms, "progressbar").getVisibility());
        page.getWebChromeClient().onReceivedTitle(webView, "Terms of Use");
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, tagged(terms, "progressbar").getVisibility());
        assertEquals("Terms of Use", ((TextView) tagged(terms, "topbar")).getText().toString());

        // Allow then cancel: the result still says true, so the first answer stands and the later
        // click does not overwrite it.
        tagged(terms, "button.allow").performClick();
        tagged(terms, "button.cancel").performClick();
        ShadowActivity result = shadowOf(terms);
        assertTrue(terms.isFinishing());
        assertTrue(result.getResultIntent().getBooleanExtra("termAgreement", false));

        // Handing the result back to the game passes it on to the engine with request code 5,
        // RESULT_OK and the same termAgreement extra.
        shadowOf(game).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        Object[] received = EngineLog.calls("TridentNative.nativeOnActivityResult").get(0).args;
        assertEquals(5, received[0]);
        assertEquals(Activity.RESULT_OK, received[1]);
        assertTrue(((Intent) received[2]).getBooleanExtra("termAgreement", false));
    }

    @Test
    public void cancelAndBackDecline() {
        Activity terms = Robolectric.buildActivity(LineGameTermsActivity.class, open("zh-Hant").intent).setup().get();
        assertEquals("同意條款", ((Button) tagged(terms, "button.allow")).getText().toString());
        // Cancel then allow gives false; the default of true in the check below means the extra
        // must be present and false.
        tagged(terms, "button.cancel").performClick();
        tagged(terms, "button.allow").performClick();
        // A decline still comes back as RESULT_OK, so only the termAgreement extra tells the
        // answer apart.
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertFalse(shadowOf(terms).getResultIntent().getBooleanExtra("termAgreement", true));

        terms = Robolectric.buildActivity(LineGameTermsActivity.class, open("en").intent).setup().get();
        assertEquals("Agree", ((Button) tagged(terms, "button.allow")).getText().toString());
        // The back key declines just as cancel does.
        terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertFalse(shadowOf(terms).getResultIntent().getBooleanExtra("termAgreement", true));
    }
}
