/*
 * Tests the reminder flow of NewMain. Saving without a title is refused. Saving with a chosen date
 * schedules an alarm at midnight of that day and closes the screen. The alarm's intent drives
 * NotifyService, which posts a notification, and tapping it opens NotificationView. A second test
 * calls setReminder directly to check how the date field is read.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReminderTest extends AppTestCase {

	@Test
	public void aSavedReminderPostsItsNotificationOnTheChosenDay() {
		signIn();
		NewMain reminder = open(NewMain.class);
		click(reminder, R.id.btn_save);
		assertEquals("Enter title", dialogMessage());

		Calendar day = Calendar.getInstance();
		// Three days ahead keeps the chosen day in the future.
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Calendar.MONTH is 0-based, hence the +1 to match the field's day/month/year text.
		String shown = day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/"
				+ day.get(Calendar.YEAR);
		type(reminder, R.id.edt_title, "Blood test");
		type(reminder, R.id.edt_desc, "Fasting");
		click(reminder, R.id.ll_date);
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(date.findViewById(R.id.dialog_save));
		assertEquals(shown, text(reminder, R.id.edt_degree));
		click(reminder, R.id.btn_save);
		assertEquals("Notification set for: " + shown, ShadowToast.getTextOfLatestToast());
		assertTrue(reminder.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
		// The alarm is expected at 00:00:00 of the chosen day. Milliseconds are left as they are,
		// so the check compares whole seconds.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		assertEquals(day.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Starts the service with the alarm's saved intent, as the alarm going off would.
		Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
		Notification[] posted = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
				.toArray(new Notification[0]);
		assertEquals(1, posted.length);
		assertEquals("Blood test", posted[0].extras.getCharSequence(Notification.EXTRA_TITLE)
				.toString());

		PendingIntent tap = posted[0].contentIntent;
		NotificationView view = open(shadowOf(tap).getSavedIntent(), NotificationView.class);
		assertEquals("Blood test", text(view, R.id.titels));
		// The notification screen shows the description, a space, then the date.
		assertEquals("Fasting " + shown, text(view, R.id.text));

		// A second reminder, two days later, keeps the first one's alarm.
		NewMain second = open(NewMain.class);
		type(second, R.id.edt_title, "Eye check");
		click(second, R.id.ll_date);
		date = ShadowDialog.getLatestDialog();
		day.add(Calendar.DAY_OF_MONTH, 2);
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(date.findViewById(R.id.dialog_save));
		click(second, R.id.btn_save);
		// Two scheduled alarms show the second reminder did not replace the first one's
		// PendingIntent.
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().size());
	}

	@Test
	public void setReminderReadsTheDateFieldDayFirst() {
		signIn();
		NewMain reminder = open(NewMain.class);
		type(reminder, R.id.edt_title, "Dentist");
		type(reminder, R.id.edt_degree, "5/3/2030");
		// Month 2 is March in Calendar terms. The field text "5/3/2030" must therefore be read as
		// day 5, month 3 for the alarm to land on March 5 at 12:30.
		reminder.setReminder(2030, 2, 5, 12, 30);
		Calendar at = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so the trigger time can be compared exactly.
		at.clear();
		at.set(2030, Calendar.MARCH, 5, 12, 30);
		ScheduledAlarm alarm = shadowOf((AlarmManager) reminder
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
	}
}
