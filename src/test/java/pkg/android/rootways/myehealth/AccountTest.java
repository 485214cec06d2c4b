/*
 * Robolectric tests that drive the login, registration, forgot-password, dashboard, profile and
 * change-password screens through their views. They check the dialogs, toasts and started
 * activities, and the keys left in the MyPreferences store. Tests share that store, the static
 * URLs in AllUrls and MyeHealthApplication.mStringUsername, so a test that changes shared state
 * resets or restores it. New user names carry System.nanoTime() so each registration asks for a
 * fresh name.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import pkg.android.rootways.myehealth.parser.GetSecrateKey;

public class AccountTest extends AppTestCase {

	/**
	 * Opens MyPreferences in private mode; the assertions read its secratekey, pass and uname
	 * keys.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Fills every field the register screen checks with valid values and ticks terms. Both
	 * password fields get "secret1", seven characters, so they pass the six-character minimum and
	 * match. Callers then spoil one field to reach a single error.
	 */
	static void fillRegistration(RegisterActivity register, String name) {
		type(register, R.id.edt_uname, name);
		type(register, R.id.edt_pass, "secret1");
		type(register, R.id.edt_repass, "secret1");
		type(register, R.id.edt_fname, "Asha Patel");
		type(register, R.id.edt_mobile, "9876543210");
		((CheckBox) register.findViewById(R.id.chk_terms)).setChecked(true);
	}

	@Test
	public void registerFillsIsdCodesAndOpensDashboard() {
		RegisterActivity register = open(RegisterActivity.class);
		Spinner countries = (Spinner) register.findViewById(R.id.spn_country);
		assertEquals(3, countries.getCount());
		// Picking the second country must copy its code, here "44", into both the phone and mobile
		// ISD fields.
		countries.setSelection(1);
		idle();
		assertEquals("44", text(register, R.id.edt_phoneisd));
		assertEquals("44", text(register, R.id.edt_misd));

		String name = "asha" + System.nanoTime();
		fillRegistration(register, name);
		click(register, R.id.dialog_save_unit);

		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
		// A successful registration stores the account key but no password under pass.
		assertFalse(prefs().getString("secratekey", "").isEmpty());
		assertFalse(prefs().contains("pass"));
		DashboardActivity dashboard = open(next, DashboardActivity.class);
		assertEquals(name, text(dashboard, R.id.titel_user));
	}

	@Test
	public void registerChecksFieldsInOrderAndRefusesATakenName() {
		RegisterActivity register = open(RegisterActivity.class);
		// Each click reports only the first failing check, so the steps fix fields in order: an
		// empty name, then a five-character password "12345", then a mismatch, then unticked
		// terms.
		click(register, R.id.dialog_save_unit);
		assertEquals("Enter username", dialogMessage());
		type(register, R.id.edt_uname, "someone");
		type(register, R.id.edt_pass, "12345");
		click(register, R.id.dialog_save_unit);
		assertEquals("Enter password at least 6 charater", dialogMessage());
		type(register, R.id.edt_pass, "secret1");
		type(register, R.id.edt_repass, "secret2");
		click(register, R.id.dialog_save_unit);
		assertEquals("password not matching", dialogMessage());
		fillRegistration(register, "someone");
		((CheckBox) register.findViewById(R.id.chk_terms)).setChecked(false);
		click(register, R.id.dialog_save_unit);
		assertEquals("Please accept terms and conditions", dialogMessage());

		click(register, R.id.txt_terms);
		Intent browser = shadowOf(register).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.clinic-portal.example/terms_and_conditions",
				browser.getDataString());

		// signIn returns a name that already has an account, so this otherwise valid registration
		// is refused with the server's message and no screen is started.
		String taken = signIn();
		fillRegistration(register, taken);
		click(register, R.id.dialog_save_unit);
		assertEquals("Username already exists.", dialogMessage());
		assertEquals(null, shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void loginRemembersTheUserAndOpensDashboard() {
		String name = signIn();
		// Clearing the preferences first means the name and ticked box seen on the second login
		// screen can only come from this login.
		prefs().edit().clear().commit();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_uname, name);
		type(login, R.id.edt_pasword, "secret1");
		((CheckBox) login.findViewById(R.id.chk)).setChecked(true);
		click(login, R.id.dialog_save_unit);

		assertEquals("Login done successfully", ShadowToast.getTextOfLatestToast());
		assertStarted(login, DashboardActivity.class);
		assertFalse(prefs().getString("secratekey", "").isEmpty());
		assertEquals(name, MyeHealthApplication.mStringUsername);
		// Remember-me keeps the user name but must not store the password.
		assertFalse(prefs().contains("pass"));

		LoginActivity again = open(LoginActivity.class);
		assertEquals(name, text(again, R.id.edt_uname));
		assertTrue(((CheckBox) again.findViewById(R.id.chk)).isChecked());
	}

	@Test
	public void loginChecksFieldsAndShowsTheRefusal() {
		String name = signIn();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.dialog_save_unit);
		assertEquals("Enter Username", dialogMessage());
		type(login, R.id.edt_uname, name);
		click(login, R.id.dialog_save_unit);
		// The user name is checked before the password. Only with both filled does the request go
		// out and bring back the server's refusal.
		assertEquals("Enter Password", dialogMessage());
		type(login, R.id.edt_pasword, "wrong-password");
		click(login, R.id.dialog_save_unit);
		assertEquals("Invalid username or password.", dialogMessage());
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		login.onBackPressed();
		assertEquals("Exit MyeHealth App", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void aFailedLoginOrRegisterRequestShowsNetworkError() {
		String login = AllUrls.mStringUrlLogin, register = AllUrls.mStringUrlRegister;
		// Outside the web API the stand-in answers 404 with a page that is no JSON.
		String broken = AllUrls.mStringBaseUrl.replace("/webapis/", "/none/");
		// The AllUrls fields are static and shared with every other test, so the finally block
		// puts both URLs back even when an assertion fails.
		try {
			// replace turns the /webapis/ segment into /none/, so login.php and register.php are
			// requested outside the web API and both screens show Network Error.
			AllUrls.mStringUrlLogin = broken + "login.php";
			AllUrls.mStringUrlRegister = broken + "register.php";
			LoginActivity activity = open(LoginActivity.class);
			type(activity, R.id.edt_uname, "asha");
			type(activity, R.id.edt_pasword, "secret1");
			click(activity, R.id.dialog_save_unit);
			assertEquals("Network Error", dialogMessage());
			RegisterActivity registerActivity = open(RegisterActivity.class);
			fillRegistration(registerActivity, "asha" + System.nanoTime());
			click(registerActivity, R.id.dialog_save_unit);
			assertEquals("Network Error", dialogMessage());
		} finally {
			AllUrls.mStringUrlLogin = login;
			AllUrls.mStringUrlRegister = register;
		}
	}

	@Test
	public void forgotPasswordReportsPassOrFail() {
		String name = signIn();
		LoginActivity login = open(LoginActivity.class);
		// Runs the dialog twice: first for the signed-in name, then for a name no account has. The
		// answer's title must be Success, then Fail.
		for (String user : new String[] { name, "nobody" + System.nanoTime() }) {
			click(login, R.id.txt_forgot_pass);
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialof_fg)).setText(user);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_oj));
			AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(user.equals(name) ? "Success" : "Fail", shadowOf(answer).getTitle());
		}
		// After the loop the newest dialog is the second answer, so this checks the failure
		// message.
		assertEquals("No account has this username.", dialogMessage());
	}

	@Test
	public void dashboardTilesOpenTheirScreens() {
		signIn();
		DashboardActivity dashboard = open(DashboardActivity.class);
		GridView grid = (GridView) dashboard.findViewById(R.id.grid);
		String[] names = { "Family Member", "Manage Doctor", "Medical Records", "Report",
				"Hospital", "Reminder" };
		Class<?>[] screens = { MemberActivity.class, DoctorActivity.class,
				TeartementActivity.class, ReportActivity.class, HospitalTab.class, NewMain.class };
		assertEquals(6, grid.getAdapter().getCount());
		// getView(i, null, grid) builds tile i afresh. Clicking it must start the class at the
		// same index in screens, so both arrays must stay in grid order.
		for (int i = 0; i < 6; i++) {
			ViewGroup tile = (ViewGroup) grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], text(tile, R.id.txt_name));
			grid.performItemClick(tile, i, i);
			assertStarted(dashboard, screens[i]);
		}
	}

	/** Opens the user-name menu and taps its item at pos. */
	static void menu(android.app.Activity activity, int pos) {
		// Tapping the user name opens the QuickActionPopup. As the tests below use it, row 0 opens
		// the profile, row 1 logs out and row 2 opens change password.
		click(activity, R.id.titel_user);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
		assertEquals(3, tracks.getChildCount());
		click(tracks.getChildAt(pos));
		// The popup dismisses itself after any row tap, so this holds for every pos.
		assertFalse(popup.isShowing());
	}

	@Test
	public void menuOpensProfileAndLogsOut() {
		signIn();
		DashboardActivity dashboard = open(DashboardActivity.class);
		menu(dashboard, 0);
		assertStarted(dashboard, ProfileActivity.class);
		// A non-empty uname is planted first. Logout must then leave "" under uname, not remove
		// the key, since a missing key would read as the null default.
		prefs().edit().putString("uname", "kept").commit();
		menu(dashboard, 1);
		assertStarted(dashboard, LoginActivity.class);
		assertEquals("", prefs().getString("uname", null));
		assertTrue(dashboard.isFinishing());
	}

	static void changePassword(DashboardActivity dashboard, String old, String now, String again) {
		menu(dashboard, 2);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText1)).setText(old);
		((TextView) dialog.findViewById(R.id.editText2)).setText(now);
		((TextView) dialog.findViewById(R.id.editText3)).setText(again);
		click(dialog.findViewById(R.id.dialog_save_unit));
	}

	@Test
	public void changePasswordChecksAndOnlyTheNewOneLogsIn() {
		String name = signIn();
		DashboardActivity dashboard = open(DashboardActivity.class);
		// A mismatch between the two new passwords shows a dialog, while a wrong current password
		// shows a toast. Only the third, valid change succeeds and returns to the login screen.
		changePassword(dashboard, "secret1", "newpass1", "newpass2");
		assertEquals("Enter new password not matching", dialogMessage());
		changePassword(dashboard, "notmine1", "newpass1", "newpass1");
		assertEquals("Current password is wrong.", ShadowToast.getTextOfLatestToast());
		changePassword(dashboard, "secret1", "newpass1", "newpass1");
		assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
		assertStarted(dashboard, LoginActivity.class);

		// Calls the login API directly to prove that the old password, secret1, is now refused and
		// the new one accepted.
		PostParseGet api = new PostParseGet(dashboard);
		assertEquals("fail", ((GetSecrateKey) api.loginAdmin(new GetSecrateKey(), name, "secret1"))
				.getResult());
		assertEquals("pass", ((GetSecrateKey) api.loginAdmin(new GetSecrateKey(), name, "newpass1"))
				.getResult());
	}

	@Test
	public void profileLoadsChecksAndSaves() {
		signIn();
		ProfileActivity profile = open(ProfileActivity.class);
		// The signed-in account starts with full name Test User, country India and two states to
		// choose from.
		assertEquals("Test User", text(profile, R.id.edt_fname));
		assertEquals("India", text(profile, R.id.txt_country_value));
		Spinner states = (Spinner) profile.findViewById(R.id.spn_state);
		assertEquals(2, states.getCount());

		type(profile, R.id.edt_address, "12 Lake Road");
		type(profile, R.id.edt_city, "Surat");
		// "asha@example" is refused by the email check before anything is saved.
		type(profile, R.id.edt_mail, "asha@example");
		click(profile, R.id.dialog_save_unit);
		assertEquals("Enter email address in proper form", dialogMessage());

		type(profile, R.id.edt_mail, "asha@mail.example");
		states.setSelection(1);
		idle();
		click(profile, R.id.dialog_save_unit);
		assertEquals("Your Profile has been updated successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());

		// A fresh screen reloads the profile, so these values and the second state show the save
		// reached the server.
		ProfileActivity again = open(ProfileActivity.class);
		assertEquals("12 Lake Road", text(again, R.id.edt_address));
		assertEquals("Surat", text(again, R.id.edt_city));
		assertEquals("asha@mail.example", text(again, R.id.edt_mail));
		assertEquals(1, ((Spinner) again.findViewById(R.id.spn_state)).getSelectedItemPosition());
	}

	@Test
	public void profileLoadClosesItsDialogWhenTheNetworkDrops() {
		signIn();
		List<Runnable> requests = new ArrayList<Runnable>();
		// AsyncTasks are collected in requests, in submission order, instead of being run, so the
		// test decides when the profile request executes.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// The network goes after the loading dialog opened, before the profile request is sent.
		shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Runs the first queued task while no network is active; the loading dialog must end up
		// closed.
		requests.remove(0).run();
		idle();
		assertFalse(profile.mProgressDialog.isShowing());
	}
}
