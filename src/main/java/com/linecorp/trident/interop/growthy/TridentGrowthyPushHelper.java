package com.linecorp.trident.interop.growthy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TridentGrowthyPushHelper {
    public static final String TAG = TridentGrowthyPushHelper.class.getSimpleName();

    public static String getPushUri(Intent intent, String gameID) {
        String trackId = "";
        if (intent != null && intent.getExtras() != null && intent.getExtras().toString().length() > 0) {
            // A top-level "trackId" extra wins; "gcm_bundle" is consulted only when it is absent.
            trackId = intent.getExtras().getString("trackId");
            if (trackId == null) {
                Bundle gcmBundle = intent.getExtras().getBundle("gcm_bundle");
                if (gcmBundle != null) {
                    trackId = gcmBundle.getString("trackId");
                }
            }
        }

        // A missing trackId leaves the track id empty.
        String pushUri = "://?trtype=push&trid=" + (trackId == null ? "" : trackId);
        if (TextUtils.isEmpty(gameID)) {
            // Without a gameID the third package segment is used: "com.example.game" gives "game".
            // No package, or fewer than three segments, leave the URI starting with "://".
            String packageName = intent == null || intent.getPackage() == null ? "" : intent.getPackage();
            List<String> packageSegments = Arrays.asList(packageName.split("\\."));
            if (packageSegments.size() >= 3) {
                pushUri = packageSegments.get(2).toLowerCase(Locale.ENGLISH) + pushUri;
            }
        } else {
            pushUri = gameID.toLowerCase(Locale.ENGLISH) + pushUri;
        }

        return pushUri;
    }
}
