package pkg.android.rootways.myehealth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Builds one notification alarm for the given date; each run() call schedules it again for that
 * same time.
 */
public class AlarmTask implements Runnable
{

 private final Context context;
 private final AlarmManager am;
 private final Calendar date;

 public AlarmTask(Context context, Calendar date)
 {
  // Keep the context so we can just instantiate an Intent in 'run'
  this.context = context; 
  // Get the AlarmManager Service
  this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  // The date (with desired time) to schedule the notification
  this.date = date;
 }

 @Override
 public void run()
 {
  // Request to start are service when the alarm date is upon us
  // We don't start an activity as we just want to pop up a notification into the system bar not a full activity
  Intent intent = new Intent(context, NotifyService.class);
  intent.putExtra(NotifyService.INTENT_NOTIFY, true);
  // The time is the request code, so a reminder for another time does not replace this one
  PendingIntent pendingIntent = PendingIntent.getService(context, (int) date.getTimeInMillis(), intent, 0);
  // RTC uses wall-clock time and does not wake a sleeping device, so the alarm is delivered at the
  // next wake after the date.
  am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
 }

}
