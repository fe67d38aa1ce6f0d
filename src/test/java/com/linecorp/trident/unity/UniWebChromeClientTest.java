/*
 * Tests how UniWebChromeClient shows a page's full-screen view. onShowCustomView starts
 * UniWebViewCustomViewActivity, which takes the view into its content. onHideCustomView finishes
 * that activity, detaches the view and calls the page's callback. The first pass recreates the
 * activity to check the view is attached again. The second shows the same view again after back
 * was pressed.
 */
package com.linecorp.trident.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.linecorp.trident.engine.Engine;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Full-screen web content asked for by a page.
 */
@RunWith(RobolectricTestRunner.class)
public class UniWebChromeClientTest {

    @Test
    public void pageViewIsShownFullScreenAndTakenDown() {
        Engine.reset();
        Activity game = Engine.launch(null).get();
        WebView webView = new WebView(game);
        webView.setWebChromeClient(new UniWebChromeClient(game));
        // Reads the client back through the shadow, so calls go to the instance the WebView holds.
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        View video = new View(game);
        AtomicInteger hidden = new AtomicInteger();

        // The callback counts how often the page is told its view was hidden.
        client.onShowCustomView(video, hidden::incrementAndGet);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UniWebViewCustomViewActivity.class.getName(), started.getComponent().getClassName());
        // recreate() rebuilds the activity as a configuration change would; the view must still
        // end up in its content.
        Activity fullScreen = Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().recreate().get();
        assertEquals(fullScreen.findViewById(android.R.id.content), video.getParent());
        fullScreen.onBackPressed(); // then the page shows its view again
        client.onShowCustomView(video, hidden::incrementAndGet);
        started = shadowOf(game).getNextStartedActivity();
        fullScreen = Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().get();
        assertEquals(fullScreen.findViewById(android.R.id.content), video.getParent());
        // FLAG_FULLSCREEN is a bit in the window flags, so it is tested by masking.
        assertTrue((fullScreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        client.onHideCustomView();
        // Two callbacks were handed over but the count is one, so back pressing did not invoke the
        // first.
        assertEquals(1, hidden.get());
        assertTrue(fullScreen.isFinishing());
        assertEquals(null, video.getParent());
    }
}
