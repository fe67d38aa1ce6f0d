/*
 * Checks how the Growthy interop records where a launch came from, under Robolectric. An
 * install-referrer broadcast and a launch URI with tracking keys each end up in the private
 * "trident.preferences" store. The push helper builds a push URI from an intent's track ID and a
 * game name. The engine is reset before each test.
 */
package com.linecorp.trident.interop.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.linecorp.trident.engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Install referrer, launch referrer and push URI.
 */
@RunWith(RobolectricTestRunner.class)
public class TridentGrowthyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads back the same preferences file the code under test writes; with another name every
     * lookup would give null.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("trident.preferences", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        Engine.reset();
    }

    /**
     * Sends the broadcast Play Store uses, addressed to this package, then drains the main looper
     * so the receiver has run before the caller asserts.
     */
    private void installReferrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsStoredAndAnEmptyOneLeavesIt() {
        installReferrer("utm_source=store&utm_campaign=launch");
        // An empty referrer must not overwrite the one stored before it.
        installReferrer("");
        assertEquals("utm_source=store&utm_campaign=launch", prefs.getString("InstallReferrer", null));
    }

    @Test
    public void launchUriIsStoredOnlyWithTrackingKeys() {
        // The query has neither trtype nor trid, so nothing is expected to be stored.
        Engine.launch("game://open?from=home");
        assertNull(prefs.getString("LaunchURI", null));
        Engine.reset();
        Engine.launch("game://open?trtype=mail&trid=7");
        // Only the query is kept, without scheme or host.
        assertEquals("trtype=mail&trid=7", prefs.getString("LaunchURI", null));
    }

    @Test
    public void pushUriTakesTheTrackIdAndTheGameName() {
        // With no game name the scheme comes from the package's last segment, lower-cased:
        // com.linecorp.LGSAMTH gives lgsamth.
        Intent push = new Intent().setPackage("com.linecorp.LGSAMTH").putExtra("trackId", "11");
        assertEquals("lgsamth://?trtype=push&trid=11", TridentGrowthyPushHelper.getPushUri(push, null));
        Bundle gcm = new Bundle();
        gcm.putString("trackId", "12");
        // The track ID may also sit inside a gcm_bundle extra, and a given game name, lower-cased,
        // is used instead of the package.
        push = new Intent().setPackage("com.linecorp.LGSAMTH").putExtra("gcm_bundle", gcm);
        assertEquals("mygame://?trtype=push&trid=12", TridentGrowthyPushHelper.getPushUri(push, "MyGame"));
        push = new Intent().setPackage("com.linecorp.LGSAMTH").putExtra("other", 1);
        // With no track ID anywhere, trid is left empty rather than the call failing.
        assertEquals("mygame://?trtype=push&trid=", TridentGrowthyPushHelper.getPushUri(push, "MyGame"));
        // An empty game name is used as it is, giving an empty scheme.
        assertEquals("://?trtype=push&trid=11", TridentGrowthyPushHelper.getPushUri(new Intent().putExtra("trackId", "11"), ""));
    }
}
