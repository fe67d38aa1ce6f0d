/*
 * Each native hook logs its call to EngineLog under a TridentNative.-prefixed name instead of
 * reaching the engine.
 */
package com.linecorp.trident.engine;

import android.content.Intent;

import com.linecorp.trident.android.TridentNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what TridentNative hands to the native engine.
 */
@Implements(TridentNative.class)
public class ShadowTridentNative {
    private static final String NAME = "TridentNative.";

    @Implementation
    protected static void nativeRegisterPlugin(String pluginName) {
        EngineLog.record(NAME + "nativeRegisterPlugin", pluginName);
    }

    @Implementation
    protected static void nativeOnActivityEnterBackground() {
        EngineLog.record(NAME + "nativeOnActivityEnterBackground");
    }

    @Implementation
    protected static void nativeOnActivityPaused() {
        EngineLog.record(NAME + "nativeOnActivityPaused");
    }

    @Implementation
    protected static void nativeOnActivityResume() {
        EngineLog.record(NAME + "nativeOnActivityResume");
    }

    @Implementation
    protected static void nativeOnAndroidUiThread(long data) {
        EngineLog.record(NAME + "nativeOnAndroidUiThread", data);
    }

    @Implementation
    protected static void nativeOnActivityResult(int requestCode, int resultCode, Intent data) {
        EngineLog.record(NAME + "nativeOnActivityResult", requestCode, resultCode, data);
    }
}
