/*
 * Builds a notification from the alarm's string extras that opens the named package's launch
 * activity and clears itself when tapped.
 */
package com.ralrelix.games.seawar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the TUISONG alarms that SeawarUtils.send schedules and shows their notification.
public class TuisongReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// getLaunchIntentForPackage gives null for a package that has no launcher activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("package_name"));
		// The "icon" and "id" extras arrive as decimal strings, and Integer.parseInt throws
		// NumberFormatException when one is missing or not a number.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(Integer.parseInt(intent.getStringExtra("icon")))
				.setContentTitle(intent.getStringExtra("app_name"))
				.setContentText(intent.getStringExtra("msg"))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id keys the notification, so a later alarm with the same id replaces it, and
		// SeawarUtils.cancel(id) removes it.
		nm.notify(Integer.parseInt(intent.getStringExtra("id")), notification);
	}
}
