package pkg.android.rootways.myehealth;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): with the web API stand-in running, opens the launcher's screen under
 * Robolectric as the launcher would and prints what it shows. Run on its own with -Dtest=StartApp.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		// This is null when no activity is declared for the launcher, and then the second println
		// throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("Web API stand-in: " + AllUrls.mStringBaseUrl);
		System.out.println("Launched " + launch.getComponent().getClassName());
		print(open(launch, LoginActivity.class).getWindow().getDecorView());
	}

	/**
	 * Prints the visible text of a view tree depth first. A hidden view hides its whole subtree,
	 * and a TextView with empty text prints nothing.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so it must be tested first to print its hint along with its
		// text.
		if (view instanceof EditText) {
			System.out.println("[field: " + ((EditText) view).getHint() + "] "
					+ ((EditText) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
