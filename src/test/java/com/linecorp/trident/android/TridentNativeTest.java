/*
 * Checks how TridentNative passes the main activity's lifecycle, queued actions, memory trims and
 * activity requests to the engine, reading the engine's calls from EngineLog. Every test starts
 * from Engine.reset, which clears the log and TridentNative's static state. The lifecycle test
 * compares the calls logged before and after setStarted(true), the queued-action test replays a
 * posted action on resume, the trim test checks which levels send the game to the background, and
 * the last test checks the request codes startIntent and startIntentOnUiThread pass on.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import com.linecorp.trident.engine.Engine;
import com.linecorp.trident.engine.EngineLog;
import com.linecorp.trident.unity.TridentUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The main activity's lifecycle reaching the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class TridentNativeTest {

    @Before
    public void setUp() {
        Engine.reset();
    }

    @Test
    public void lifecycleReachesTheEngineOnlyOnceItHasStarted() {
        // setup() runs onCreate through to resume, so the activity is handed to TridentNative
        // without the engine having been started.
        ActivityController<TridentUnityPlayerActivity> game =
                Robolectric.buildActivity(TridentUnityPlayerActivity.class).setup();
        Intent request = new Intent(Intent.ACTION_VIEW);
        Intent data = new Intent();
        game.get().startActivityForResult(request, 9);
        game.pause().resume();
        shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, data);
        // Before the engine is marked started, these steps log seven calls in all.
        assertEquals(7, EngineLog.calls().size());

        Engine.setStarted(true);
        // The log is cleared so only the second round's calls are compared.
        EngineLog.clear();
        game.get().startActivityForResult(request, 9);
        game.pause().resume();
        shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, data);
        // Once started, exactly one pause, one resume and one result reach the engine; -1 is
        // Activity.RESULT_OK and the data intent is compared through its toString.
        assertEquals("[TridentNative.nativeOnActivityPaused[], TridentNative.nativeOnActivityResume[], "
                + "TridentNative.nativeOnActivityResult[9, -1, " + data + "]]", EngineLog.calls().toString());
    }

    @Test
    public void actionQueuedWithoutAnActivityIsReplayedOnceOnResume() {
        // runOnUiThread is reached by reflection with 42 while reset has left no activity set.
        ReflectionHelpers.callStaticMethod(TridentNative.class, "runOnUiThread", ClassParameter.from(long.class, 42L));
        ActivityController<TridentUnityPlayerActivity> game = Engine.launch(null);
        game.pause().resume();
        // Launch resumes the activity and pause().resume() resumes it again, yet the action runs
        // only once, with its argument 42.
        assertEquals(1, EngineLog.calls("TridentNative.nativeOnAndroidUiThread").size());
        assertEquals(42L, EngineLog.calls("TridentNative.nativeOnAndroidUiThread").get(0).args[0]);
    }

    @Test
    public void memoryTrimAtUiHiddenOrAboveSendsTheGameToTheBackground() {
        // Before the engine has started even TRIM_MEMORY_COMPLETE logs nothing.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE); // not started
        Engine.setStarted(true);
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // TRIM_MEMORY_RUNNING_LOW is below TRIM_MEMORY_UI_HIDDEN, so it logs nothing either.
        assertEquals(0, EngineLog.calls().size());
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // UI_HIDDEN and COMPLETE each give one background call, two in all.
        assertEquals(2, EngineLog.calls("TridentNative.nativeOnActivityEnterBackground").size());
    }

    @Test
    public void startIntentOpensAnActivityForAResult() {
        ShadowActivity game = shadowOf(Engine.launch(null).get());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        TridentNative.startIntent(intent, 3);
        assertEquals(3, game.getNextStartedActivityForResult().requestCode);
        // The UI-thread variant records the same kind of request; filterEquals compares action,
        // data and the like rather than identity.
        TridentNative.startIntentOnUiThread(intent, 4);
        ShadowActivity.IntentForResult onUiThread = game.getNextStartedActivityForResult();
        assertEquals(4, onUiThread.requestCode);
        assertTrue(onUiThread.intent.filterEquals(intent));
    }
}
