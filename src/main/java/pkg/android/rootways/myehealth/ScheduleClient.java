package pkg.android.rootways.myehealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Keeps NotifyService bound while a screen is shown and schedules reminder alarms through
 * AlarmTask.
 */
public class ScheduleClient {

	private final Context mContext;
	private boolean mIsBound;

	/** Only the binding matters: it keeps NotifyService alive while the screen is shown. */
	private final ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	public ScheduleClient(Context context) {
		mContext = context;
	}

	public void doBindService() {
		// mIsBound records whether bindService succeeded, so an unbind only follows a bind that
		// took effect.
		mIsBound = mContext.bindService(new Intent(mContext, NotifyService.class),
				mConnection, Context.BIND_AUTO_CREATE);
	}

	public void setAlarmForNotification(Calendar c) {
		// run() is called directly, so AlarmTask runs on the caller's thread, not a new one.
		new AlarmTask(mContext, c).run();
	}

	public void doUnbindService() {
		if (mIsBound) {
			mContext.unbindService(mConnection);
			// Resetting the flag makes a second unbind call do nothing.
			mIsBound = false;
		}
	}
}
