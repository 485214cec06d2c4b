/*
 * Fills two text views from the "Name" and "Description" extras of the intent that opened this
 * screen.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Opened from a reminder notification; shows its title and description. */
public class NotificationView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationview);
		((TextView) findViewById(R.id.titels)).setText(getIntent()
				.getCharSequenceExtra("Name"));
		((TextView) findViewById(R.id.text)).setText(getIntent()
				.getCharSequenceExtra("Description"));
	}
}
