/*
 * Tests that alarms set through AlarmReceiver.startAlarm become wake-up alarms. Firing one after
 * the game's activity is gone should post a notification that reopens TridentUnityPlayerActivity.
 * clearNotification should then remove both the notification and every scheduled alarm, even after
 * piList was emptied. The steps share one test because each relies on the alarms and notifications
 * left by the one before.
 */
package com.linecorp.trident.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.linecorp.trident.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Local notifications scheduled by the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmPostsANotificationThatOpensTheGame() throws Exception {
        Engine.reset();
        Engine.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        long now = System.currentTimeMillis();
        // The fourth argument is the delay in seconds, so 60 gives a trigger near now + 60000 ms;
        // the last argument makes the second alarm repeat.
        AlarmReceiver.startAlarm("energy", "Energy full", "Come back and play", 60, 1, false);
        AlarmReceiver.startAlarm("daily", "Daily bonus", "Your bonus waits", 3600, 2, true);
        // The one-shot alarm is due first, so it is the next scheduled one.
        ShadowAlarmManager.ScheduledAlarm energy = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, energy.getType());
        // The 2000 ms tolerance covers the time between reading now and scheduling.
        assertEquals(now + 60000, energy.getTriggerAtMs(), 2000);
        assertEquals(0, energy.getIntervalMs());
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The repeating alarm's interval is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.getIntervalMs() == 24 * 60 * 60 * 1000L));

        TridentUnityPlayerActivity.activity = null; // the game's process has ended
        // Fires the alarm's PendingIntent by hand; idling the main looper lets the broadcast reach
        // the receiver.
        energy.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is expected to be the application's own icon.
        assertEquals(app.getApplicationInfo().icon, shown.getSmallIcon().getResId());
        assertEquals(TridentUnityPlayerActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // With the list emptied, clearNotification has to cancel the alarms without it.
        AlarmReceiver.piList.clear(); // the process restarted
        AlarmReceiver.clearNotification(app);
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
