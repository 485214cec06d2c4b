/*
 * Checks that the app's launcher entry resolves to LoginActivity and that the login screen shows
 * the expected hints and button labels.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

	@Test
	public void launcherOpensLoginScreen() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

		LoginActivity login = open(LoginActivity.class);
		assertEquals("Username", ((EditText) login.findViewById(R.id.edt_uname)).getHint());
		assertEquals("Password", ((EditText) login.findViewById(R.id.edt_pasword)).getHint());
		assertEquals("Login", ((TextView) login.findViewById(R.id.dialog_save_unit)).getText());
		assertEquals("New User", ((TextView) login.findViewById(R.id.dialog_cancel_unit)).getText());
	}
}
