package com.nhn.npush;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Small working replacement of the push client library's messaging entry point: only the device
 * id.
 */
public final class NPushMessaging {

    private NPushMessaging() {
    }

    /**
     * The device's id: the first {@code length} hex digits of a UUID made from ANDROID_ID.
     */
    public static String getDeviceId(Context context, int length) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String hex = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return hex.substring(0, Math.min(length, hex.length()));
    }
}
