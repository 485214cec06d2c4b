/*
 * Base class for the Robolectric tests of the app. Its static block gives every test a server URL
 * in the myehealth.api property and starts a ClinicPortalServer only when none was set. Before
 * each test it changes how AsyncTasks run. Its helpers open activities, register an account, type,
 * click, read text and dialogs, and check which activity was started. Each helper that acts on the
 * screen idles the main looper afterwards, so results posted by the app are in place before the
 * next assertion.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import clinicportal.ClinicPortalServer;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

/**
 * Runs the app under Robolectric against the web API stand-in, one server for the whole run.
 * AsyncTasks do their background work at once; idle() then delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static {
		// The null check keeps a URL that was set before this class was initialized, and starts a
		// server only when there is none.
		if (System.getProperty("myehealth.api") == null) {
			try {
				System.setProperty("myehealth.api", ClinicPortalServer.start().baseUrl());
			} catch (java.io.IOException e) {
				// A static initializer cannot throw a checked exception, so the IOException is
				// wrapped. The class then fails to initialize and its tests error out.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Counts the accounts signIn has made in this JVM, so each name it builds differs from the one
	 * before.
	 */
	private static int accounts;

	@Before
	public void runTasksAtOnce() {
		// With Runnable::run as the executor, doInBackground runs on the thread that calls
		// execute(), which here is inside a click or setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		// Runs every task already due on the paused main looper. Delayed posts stay queued, which
		// is why HospitalTest's frames() also advances the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
	}

	static <T extends Activity> T open(Intent intent, Class<T> cls) {
		// setup() drives the activity through create, start, resume and visible. The idle
		// afterwards delivers the results of tasks started in those callbacks.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Registers a new account through the app's network layer and stores it as logged in. */
	static String signIn() {
		// The first call gives "user1_" followed by the nanoTime digits. The suffix keeps a name
		// from repeating even if the counter restarts.
		String name = "user" + (++accounts) + "_" + System.nanoTime();
		// register runs directly on the test thread, and its result is cast to GetSecrateKey. The
		// key goes into "MyPreferences" under "secratekey", where RecordTest also reads it back.
		GetSecrateKey key = (GetSecrateKey) new PostParseGet(RuntimeEnvironment.getApplication())
				.register(new GetSecrateKey(), name, "secret1", "Test User", "1", "91", "79",
						"2650000", "91", "9800000000");
		// commit() writes at once, so the activity opened next already sees the key.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
				.putString("secratekey", key.getKey()).commit();
		MyeHealthApplication.mStringUsername = name;
		return name;
	}

	/**
	 * setText runs any TextWatcher on the field at once, which HospitalTest's search relies on.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(View view) {
		// performClick calls the listener synchronously, and idle then delivers whatever the
		// listener posted.
		view.performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searching from the decor view reaches every view in the activity's window.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The message of the alert dialog shown last. */
	static String dialogMessage() {
		// Throws ClassCastException if the latest dialog is not an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	static void assertStarted(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent from the queue, so the next call returns the
		// one after it.
		assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent()
				.getClassName());
	}
}
