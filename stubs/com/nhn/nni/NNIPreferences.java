package com.nhn.nni;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small working replacement of the push client library's preferences, over SharedPreferences:
 * the reconnect backoff and the time of the last decrypt-error report.
 */
public final class NNIPreferences {
    public static final String NAME = "nni";
    /** Current reconnect delay in ms; absent means the initial delay. */
    public static final String BACKOFF = "backoff";
    private static final String LAST_SENT_DECRYPT = "lastSentDecrypt";

    private NNIPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Drops the grown reconnect delay, so the next connect waits the initial delay.
     */
    public static void resetBackoff(Context context) {
        prefs(context).edit().remove(BACKOFF).apply();
    }

    /**
     * When a decrypt error was last reported, in ms since the epoch; 0 if never.
     */
    public static long getLastSentDecrypt(Context context) {
        return prefs(context).getLong(LAST_SENT_DECRYPT, 0L);
    }

    public static void setLastSentDecrypt(Context context, long time) {
        prefs(context).edit().putLong(LAST_SENT_DECRYPT, time).apply();
    }
}
