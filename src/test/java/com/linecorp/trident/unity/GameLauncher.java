/*
 * Runs the game end to end under Robolectric and prints what the stubbed engine received. A push
 * URI built from track ID 42 is resolved through the package manager to the activity declaring its
 * scheme. That activity is launched with the VIEW intent, paused and resumed, and EngineLog then
 * holds the native calls. The assertions tie the printout to expectations: plugins registered in
 * the order of the trident_modules array, MyApplication as the application, and the push query
 * saved as the launch URI.
 */
package com.linecorp.trident.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.trident.android.TridentAdvertisingIdHelper;
import com.linecorp.trident.engine.Engine;
import com.linecorp.trident.engine.EngineLog;
import com.linecorp.trident.interop.growthy.TridentGrowthyPushHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game under Robolectric as Android would open a push URI of its scheme, plays the engine coming up, takes
 * the main activity through pause and resume, and prints what the engine received.
 * Run alone: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void startsTheGame() throws Exception {
        Engine.reset();
        Application app = RuntimeEnvironment.getApplication();
        String uri = TridentGrowthyPushHelper.getPushUri(new Intent().setPackage(app.getPackageName()).putExtra("trackId", "42"), null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolves the activity as Android would; resolveActivity gives null if no activity
        // declares the scheme, and this line then throws.
        String main = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        System.out.println("started from " + uri + ": " + main);
        // Keeps the controller so the test can drive the activity's lifecycle afterwards.
        ActivityController<? extends Activity> game = Engine.launch(Class.forName(main).asSubclass(Activity.class), view);
        // Together with the resume made during launch, this gives two resumes and one pause, as
        // asserted below.
        game.pause().resume();

        String launchUri = app.getSharedPreferences("trident.preferences", Context.MODE_PRIVATE).getString("LaunchURI", null);
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + TridentUnityPlayerActivity.activity);
        for (EngineLog.Call call : EngineLog.calls()) {
            System.out.println("engine received: " + call);
        }
        System.out.println("launch URI saved: " + launchUri);
        Engine.serveAdvertisingId(false);
        System.out.println("advertising ID: " + Engine.offMainThread(() -> TridentAdvertisingIdHelper.getASIdentifier(app)));

        List<String> registered = new ArrayList<String>();
        // Each registration call carries the module name as its first argument.
        for (EngineLog.Call call : EngineLog.calls("TridentNative.nativeRegisterPlugin")) {
            registered.add((String) call.args[0]);
        }
        // Order matters: the registered names must match the resource array element by element.
        assertEquals(Arrays.asList(app.getResources().getStringArray(
                app.getResources().getIdentifier("trident_modules", "array", app.getPackageName()))), registered);
        assertEquals(MyApplication.class, app.getClass());
        assertEquals(game.get(), TridentUnityPlayerActivity.activity);
        assertEquals(1, EngineLog.calls("TridentNative.nativeOnActivityPaused").size());
        assertEquals(2, EngineLog.calls("TridentNative.nativeOnActivityResume").size());
        assertEquals("trtype=push&trid=42", launchUri);
    }
}
