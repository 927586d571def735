/*
 * Robolectric tests of SeawarUtils.send and cancel. The first test reads the alarms from the
 * shadow AlarmManager to check each timing mode. The second sends one alarm's PendingIntent by
 * hand and checks the notification that TuisongReceiver posts. The asserts show that a nonzero
 * third argument is a delay in seconds from now. Otherwise the hour and minute set a clock time
 * today, and no alarm is set when that time has passed.
 */
package com.ralrelix.games.seawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.hz.bt.ndsy.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final SeawarActivity game = Robolectric.buildActivity(SeawarActivity.class).setup().get();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Zeroed because the clock-time modes trigger on a whole minute, so the expected times below
	 * can be compared exactly.
	 */
	private static Calendar now() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	@Test
	public void eachModeSchedulesItsTime() {
		// The previous hour has already passed today, so nothing is scheduled.
		SeawarUtils.send("gone", 1001, 0, now().get(Calendar.HOUR_OF_DAY) - 1, 0);
		assertNull(alarms.peekNextScheduledAlarm());

		Calendar nextHour = now();
		// At 14:37 this asks for 15:00 today; the expected value rebuilds that by zeroing the
		// minute and adding one hour.
		SeawarUtils.send("hour", 1002, 0, nextHour.get(Calendar.HOUR_OF_DAY) + 1, 0);
		nextHour.set(Calendar.MINUTE, 0);
		nextHour.add(Calendar.HOUR_OF_DAY, 1);
		assertEquals(nextHour.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(AlarmManager.RTC, alarms.peekNextScheduledAlarm().type);

		Calendar soon = now();
		// Same hour, two minutes on: at 14:37 the alarm is 14:39:00.000.
		SeawarUtils.send("minute", 2001, 0, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE) + 2);
		soon.add(Calendar.MINUTE, 2);
		assertEquals(soon.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);

		// A delay counts from the call, so its trigger lies between clock readings taken before
		// and after it, plus 60000 ms.
		long before = System.currentTimeMillis();
		SeawarUtils.send("later", 3001, 60, 0, 0);
		long at = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
		// One alarm each for ids 1002, 2001 and 3001; the past-time call added none.
		assertEquals(3, alarms.getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmShowsNotificationUntilCancelled() throws Exception {
		SeawarUtils.send("Your fleet is back", 3002, 1, 0, 0);
		// The test does not wait out the one-second delay; it sends the PendingIntent itself.
		alarms.peekNextScheduledAlarm().operation.send();
		// Idling the main looper delivers the broadcast to TuisongReceiver.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(3002);
		assertEquals("Your fleet is back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Seawar", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertEquals(SeawarActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		SeawarUtils.cancel(3002);
		assertNull(shadowOf(nm).getNotification(3002));
	}
}
