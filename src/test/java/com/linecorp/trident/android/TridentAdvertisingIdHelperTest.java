/*
 * Checks the advertising-ID helper against the binder Engine.serveAdvertisingId registers for Play
 * services' bind intent. Read off the main thread through Engine.offMainThread, the helper returns
 * the binder's device ID and an enabled flag that follows the flag the binder was built with; on
 * the main thread, or when the bind action cannot be bound, it answers an empty string and false.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdBinder;
import com.linecorp.trident.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TridentAdvertisingIdHelperTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheAdvertisingIdOffTheMainThread() throws Exception {
        Engine.serveAdvertisingId(true);
        // offMainThread idles the main looper while the helper waits on its background thread, so
        // the bind can complete.
        assertEquals(AdvertisingIdBinder.deviceId(), Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifier(context)));
        assertTrue(Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifierEnabled(context)));

        Engine.serveAdvertisingId(false);
        // With the binder built from false, the enabled flag reads false.
        assertFalse(Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifierEnabled(context)));
    }

    @Test
    public void answersNothingOnTheMainThreadOrWithNothingToBind() throws Exception {
        Engine.serveAdvertisingId(true);
        // On the main thread both calls give the empty answer although a binder is being served.
        assertEquals("", TridentAdvertisingIdHelper.getASIdentifier(context));
        assertFalse(TridentAdvertisingIdHelper.getASIdentifierEnabled(context));

        // Serving again also clears the helper's cached binder field, so the next call binds
        // afresh instead of reusing the earlier one.
        Engine.serveAdvertisingId(true);
        // With the action unbindable, bindService fails and the helper falls back to "" and false.
        shadowOf(context).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        assertEquals("", Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifier(context)));
        assertFalse(Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifierEnabled(context)));
    }
}
