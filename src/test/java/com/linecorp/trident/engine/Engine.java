package com.linecorp.trident.engine;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.unity.TridentUnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays the native engine's part for the launcher and the tests: its calls into Java are made
 * here as JNI would make them, and what it received is read from {@link EngineLog}.
 */
public final class Engine {
    private Engine() {
    }

    /**
     * Clears the log and the process-wide state that a previous test left in the same sandbox.
     */
    public static void reset() {
        EngineLog.clear();
        ReflectionHelpers.setStaticField(TridentNative.class, "m_loaded", false);
        ReflectionHelpers.setStaticField(TridentNative.class, "m_started", false);
        ReflectionHelpers.setStaticField(TridentNative.class, "m_activity", null);
        ReflectionHelpers.setStaticField(TridentNative.class, "m_lostActions", new ArrayList<Runnable>());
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
        Intent intent = new Intent(Intent.ACTION_MAIN, uri == null ? null : Uri.parse(uri));
        ActivityController<TridentUnityPlayerActivity> game =
                Robolectric.buildActivity(TridentUnityPlayerActivity.class, intent).create();
        setStarted(true);
        return game.start().resume().visible();
    }

    /**
     * Creates an object through its package-private constructor, as the engine does over JNI.
     */
    public static <T> T create(Class<T> type, Object... args) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterTypes().length == args.length) {
                    constructor.setAccessible(true);
                    return type.cast(constructor.newInstance(args));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no constructor of " + type + " takes " + args.length);
    }
}
