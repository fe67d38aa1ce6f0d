/*
 * Schedules local notifications through AlarmManager and posts them when the alarm broadcast comes
 * back to this receiver. startAlarm builds a broadcast PendingIntent carrying name, title and
 * label, then schedules it once or daily. It records the PendingIntent in the static piList and
 * its id in SharedPreferences, and clearNotification cancels alarms from both records. startAlarm
 * reads TridentUnityPlayerActivity.activity, so that field must be set before it is called.
 * onReceive posts a notification whose tap opens TridentUnityPlayerActivity.
 */
package com.linecorp.trident.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Pending intents scheduled in this process; emptied only by clearNotification.
	 */
	public static List<PendingIntent> piList = new ArrayList<PendingIntent>();
	private static final String ALARM_IDS_KEY = "AlarmReceiver.ids";

	/**
	 * delay is in seconds from now, so 3600 fires one hour later; with repeat the alarm then
	 * recurs every AlarmManager.INTERVAL_DAY.
	 */
	public static void startAlarm(String name, String title, String label, int delay, int id, boolean repeat)
	{
		Activity act = TridentUnityPlayerActivity.activity;

		Calendar c = Calendar.getInstance();
		c.add(Calendar.SECOND, delay);
		long alarmTime = c.getTimeInMillis();
		AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(act, AlarmReceiver.class);
		intent.putExtra("name", name);
		intent.putExtra("title", title);
		intent.putExtra("label", label);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// id is the request code, so a later call with the same id yields the same PendingIntent
		// with its extras replaced, and the new schedule replaces the old alarm.
		PendingIntent pi = PendingIntent.getBroadcast(act, id, intent,  PendingIntent.FLAG_UPDATE_CURRENT);

		if (repeat)
		{
			am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, pi);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
		}
		piList.add(pi);
		// The id is also kept on disk, so clearNotification still finds it after the process restarts.
		SharedPreferences prefs = act.getSharedPreferences(ALARM_IDS_KEY, Context.MODE_PRIVATE);
		// The set is copied because the one returned by getStringSet must not be modified in
		// place.
		Set<String> ids = new HashSet<String>(prefs.getStringSet(ALARM_IDS_KEY, new HashSet<String>()));
		ids.add(String.valueOf(id));
		prefs.edit().putStringSet(ALARM_IDS_KEY, ids).apply();
    }
	/**
	 * Removes every notification this app has posted and cancels every alarm recorded since the
	 * last clear, by the ids kept on disk too.
	 */
	public static void clearNotification(Context context)
	{
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification of the app, not only those raised by these alarms.
		mNM.cancelAll();
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		for (PendingIntent pi : piList)
		{
			am.cancel(pi);
		}
		piList.clear();
		SharedPreferences prefs = context.getSharedPreferences(ALARM_IDS_KEY, Context.MODE_PRIVATE);
		for (String id : prefs.getStringSet(ALARM_IDS_KEY, new HashSet<String>()))
		{
			// An intent rebuilt without extras still matches the scheduled one, because
			// PendingIntent matching ignores extras; with the same request code it cancels that
			// alarm. parseInt only sees strings written by String.valueOf(int).
			am.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(id), new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		// The ids are dropped only after their alarms are cancelled.
		prefs.edit().remove(ALARM_IDS_KEY).apply();
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e("onReceive", " begin");

		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Bundle extras = intent.getExtras();
		PackageManager pm= context.getPackageManager();
		ApplicationInfo applicationInfo;
		try
		{
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (final PackageManager.NameNotFoundException e) {e.printStackTrace(); return;}

		final int appIconResId = applicationInfo.icon;

		// The extras are read with extras.get, so intent.getExtras() must be non-null; a broadcast
		// without extras throws here.
		Notification notification = new Notification(appIconResId, (String)extras.get("name"), System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;


		// Notification id in 1..10000; for example Math.random() of 0.12345 gives 1234 + 1 = 1235.
		// A repeated id replaces the earlier notification.
		int id = (int)(Math.random()*10000) + 1;

		Intent contentIntent = new Intent(context, TridentUnityPlayerActivity.class);

		PendingIntent pIntent = PendingIntent.getActivity(context, id, contentIntent,  0);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentText((String)extras.get("label"));
		builder.setContentTitle((String)extras.get("title"));
		builder.setSmallIcon(appIconResId);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pIntent);
		// Ongoing means the user cannot swipe it away; auto-cancel removes it when tapped.
		builder.setOngoing(true);

		mNM.notify(id, builder.getNotification());

	}

}
