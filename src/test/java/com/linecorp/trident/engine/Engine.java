package com.linecorp.trident.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdBinder;
import com.linecorp.trident.android.TridentAdvertisingIdHelper;
import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.unity.TridentUnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays the callers' part for the launcher and the tests: the native engine's calls into Java are
 * made here as JNI would make them (what it received is read from {@link EngineLog}), and Play
 * services' advertising-ID stand-in is handed to bindService.
 */
public final class Engine {
    private Engine() {
    }

    /**
     * Clears the log and the process-wide state that a previous test left in the same sandbox.
     */
    public static void reset() {
        EngineLog.clear();
        // TridentNative's fields are set by name, so renaming one there breaks this reset.
        ReflectionHelpers.setStaticField(TridentNative.class, "m_loaded", false);
        ReflectionHelpers.setStaticField(TridentNative.class, "m_started", false);
        ReflectionHelpers.setStaticField(TridentNative.class, "m_activity", null);
        // A fresh list means actions an earlier test queued are not replayed.
        ReflectionHelpers.setStaticField(TridentNative.class, "m_lostActions", new ArrayList<Runnable>());
        // Without this, the static activity would still point at an earlier test's activity.
        TridentUnityPlayerActivity.activity = null;
    }

    /**
     * The engine's TridentNative.setStarted, made once it is up.
     */
    public static void setStarted(boolean started) {
        ReflectionHelpers.callStaticMethod(TridentNative.class, "setStarted", ClassParameter.from(boolean.class, started));
    }

    /**
     * Launches the main activity with the given URI and starts the engine, as Android and the
     * engine do when the game starts.
     */
    public static ActivityController<TridentUnityPlayerActivity> launch(String uri) {
        return launch(TridentUnityPlayerActivity.class, new Intent(Intent.ACTION_MAIN, uri == null ? null : Uri.parse(uri)));
    }

    /**
     * Launches the given activity with the intent and starts the engine.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> game = Robolectric.buildActivity(type, intent).create();
        // The engine starts between create and start, so onCreate runs before the engine is up and
        // the later callbacks reach it.
        setStarted(true);
        return game.start().resume().visible();
    }

    /**
     * Creates an object through its package-private constructor, as the engine does over JNI.
     */
    public static <T> T create(Class<T> type, Object... args) {
        try {
            // This picks the first constructor with a matching parameter count. Types are not
            // compared, so two constructors with the same count are ambiguous.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterTypes().length == args.length) {
                    constructor.setAccessible(true);
                    // Boxed numbers fill primitive parameters, and null may fill object
                    // parameters, as a missing activity does.
                    return type.cast(constructor.newInstance(args));
                }
            }
        } catch (Exception e) {
            // A wrong argument type or a throwing constructor surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
        // No constructor has that many parameters.
        throw new IllegalArgumentException("no constructor of " + type + " takes " + args.length);
    }

    /**
     * Hands the advertising-ID stand-in to Robolectric's bindService for the helper's intent.
     */
    public static void serveAdvertisingId(boolean limitAdTracking) {
        // This must match the intent the helper binds with, in both action and package, or
        // bindService finds nothing to hand back.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdBinder(limitAdTracking));
        // Clears the helper's cached binder so the next call binds to this binder.
        ReflectionHelpers.setStaticField(TridentAdvertisingIdHelper.class, "binder", null);
    }

    /**
     * Runs a call on a background thread, as the engine does, while the main looper delivers
     * what the call waits for.
     */
    public static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            // Idling lets the main looper deliver what the background call waits for. Without it
            // the loop would never end.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure inside the call comes back wrapped in ExecutionException.
        return task.get();
    }
}
