/*
 * Posts a notification whenever it is started with the INTENT_NOTIFY extra set to true, then calls
 * stopSelf. The notification text comes from the static title, description and date in
 * MyeHealthApplication, so it shows whatever values were stored last. Tapping it opens
 * NotificationView with those values as extras. Binding returns a ServiceBinder whose getService
 * gives callers this instance.
 */
package pkg.android.rootways.myehealth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class NotifyService extends Service {

	public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";
	/**
	 * Static, so the id keeps rising across service instances in the same process. Each
	 * notification gets a new id and does not replace the previous one.
	 */
	private static int NOTIFICATION = 0;
	private NotificationManager mNM;


	public class ServiceBinder extends Binder {
		NotifyService getService() {
			return NotifyService.this;
		}
	}


	@Override
	public void onCreate() {
		Log.i("NotifyService", "onCreate()");
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);

		if (intent.getBooleanExtra(INTENT_NOTIFY, false))
			showNotification();

		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IBinder mBinder = new ServiceBinder();

	private void showNotification() {
		NOTIFICATION = NOTIFICATION + 1;

		CharSequence title = MyeHealthApplication.mStringTitle;
		int icon = R.drawable.app_logo;
		CharSequence text = MyeHealthApplication.mStringDesc + " "
				+ MyeHealthApplication.mStringDate;
		long time = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, time);

		// The request code below comes from the current time, so each tap intent keeps its own
		// extras under FLAG_UPDATE_CURRENT.
		Intent notificationIntent = new Intent(this, NotificationView.class);
		notificationIntent.putExtra("Name", title);
		notificationIntent.putExtra("Description",text);
		notificationIntent.putExtra("NotifyCount", NOTIFICATION);
		// The PendingIntent to launch our activity if the user selects this
		// notification
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				(int) System.currentTimeMillis(), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(NotifyService.this, title, text,
				contentIntent);

		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Send the notification.
		mNM.notify(NOTIFICATION, notification);

		stopSelf();

	}


}
