/*
 * Turns a broadcast into a status-bar notification. It reads the "Name", "Description" and
 * "NotifyCount" extras and forwards them in an intent for NotificationView. It then posts an
 * auto-cancelling notification with the default sound and shows a toast. "NotifyCount" must be
 * present and parse as an int, because it becomes the notification id.
 */
package pkg.android.rootways.myehealth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ReminderAlarm extends BroadcastReceiver {
	private NotificationManager mNotificationManager;
	private Notification notification;

	@Override
	public void onReceive(Context context, Intent intent) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence from = intent.getStringExtra("Name");
		CharSequence message = intent.getStringExtra("Description");

		Intent notificationIntent = new Intent(context, NotificationView.class);
		
			notificationIntent.putExtra("Name", from);
			notificationIntent.putExtra("Description", message);
			// Any extra type works because toString is used, but a missing "NotifyCount" throws.
			notificationIntent.putExtra("NotifyCount",intent.getExtras().get("NotifyCount").toString());
			
		// The request code comes from the current time cast to int. Each alarm therefore gets its
		// own PendingIntent, instead of FLAG_UPDATE_CURRENT overwriting the extras of an earlier
		// one.
		PendingIntent contentIntent = PendingIntent.getActivity(context,(int) System.currentTimeMillis(), notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews expandedView = new RemoteViews(context.getPackageName(),R.layout.notification_layout);

		expandedView.setTextViewText(R.id.noti_first, from);
		expandedView.setTextViewText(R.id.noti_second, message);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.app_logo).setAutoCancel(true)
				.setContentIntent(contentIntent).setContentTitle(from)
				.setContentText(message);

		Notification notification = builder.build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The id is the parsed count. An alarm with the same count replaces the shown
		// notification, while different counts stack.
		mNotificationManager.notify(Integer.parseInt(intent.getExtras().get("NotifyCount").toString()),notification);
		Toast.makeText(context, "New Notification Received", Toast.LENGTH_SHORT).show();
	}
}
