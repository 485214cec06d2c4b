/*
 * Lets the user enter a reminder title, description and date, then hands a Calendar set to
 * midnight of that day to ScheduleClient, which is bound in onCreate and unbound in onStop. Before
 * the screen finishes, the title, description and date text are copied into static fields of
 * MyeHealthApplication, where NotifyService reads them when it builds the notification. One
 * Dialog, mDialogPin, is reused for both the date picker and the change-password form, and
 * setContentView swaps its content each time it opens. The account label opens a popup with
 * Profile, Logout and Change Password, and a valid password form runs changePass, which calls
 * PostParseGet off the UI thread. setReminder builds an AlarmManager alarm directly from the date
 * field's text.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.quickaction.QuickActionItem;
import pkg.android.rootways.myehealth.quickaction.QuickActionPopup;

public class NewMain extends Activity {
	Calendar mCalendar;
	/**
	 * day, month and year hold today's date from mCalendar, with month 0-based as Calendar.MONTH
	 * gives it. fday/fmm/fyy hold the date chosen for the reminder, and notificationCount numbers
	 * the alarms made by setReminder.
	 */
	int day, month, year, fday,fmm,fyy,notificationCount;
	ImageView mImageViewBack;
	private ScheduleClient scheduleClient;
	EditText mEditTextDesc, mEditTextTitle;
	LinearLayout mLinearLayoutDate;
	EditText mEditTextDate;
	TextView mTextViewTitle, mTextViewMyAccount;
	Button mTextViewSave;
	String mStringTimeNotification = "", mStringNewPass = "",
			mStringOldPass = "";
	AllMethods mAllMethods;
	Dialog mDialogPin;
	/**
	 * Set true only by the date dialog's save button. It decides whether the save button reads
	 * fday/fmm/fyy or today's day/month/year.
	 */
	boolean isClick = false;
	private DatePicker picker;
	/**
	 * Read once in onCreate from preferences and sent with each change-password request.
	 */
	String mStringGetSecrateKey = "";
	/**
	 * Holds the request object passed to changePassword, then is replaced by the parsed reply,
	 * whose message onPostExecute reads.
	 */
	GetSecrateKey mGetSecrateKey;
	PostParseGet mPostParseGet;
	ProgressDialog mProgressDialog;

	/**
	 * The popup listener matches on these ids and ignores its position argument, so only the ids
	 * pick the branch.
	 */
	private static final int ID_LOGOUT = 1;
	private static final int ID_PROFILE = 2;
	private static final int ID_CHANGE_PASSWORD = 3;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_layout);

		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		mPostParseGet = new PostParseGet(this);

		scheduleClient = new ScheduleClient(this);
		// Paired with doUnbindService in onStop.
		scheduleClient.doBindService();
		mAllMethods = new AllMethods(this);
		mLinearLayoutDate = (LinearLayout) findViewById(R.id.ll_date);
		mEditTextDesc = (EditText) findViewById(R.id.edt_desc);
		mGetSecrateKey = new GetSecrateKey();
		mEditTextTitle = (EditText) findViewById(R.id.edt_title);
		mTextViewSave = (Button) findViewById(R.id.btn_save);
		mEditTextDate = (EditText) findViewById(R.id.edt_degree);
		mImageViewBack = (ImageView) findViewById(R.id.img_back);
		mCalendar = Calendar.getInstance();
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		mTextViewTitle = (TextView) findViewById(R.id.txt_id);
		month = mCalendar.get(Calendar.MONTH);
		year = mCalendar.get(Calendar.YEAR);

		// The same preference file that the logout and password-change branches clear; only the
		// secret key is read here.
		SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		mStringGetSecrateKey = prefs.getString("secratekey", "");
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		// fmm starts 1-based as month + 1. It is only read after the date dialog overwrites it
		// with the picker's 0-based month, because isClick stays false until then.
		fday = day;
		fmm = month + 1;
		fyy = year;
		// Writes the date as d/m/yyyy with no padding: day 7 with Calendar.MONTH 2 gives "7/3/"
		// followed by the year. setReminder later splits this same text on '/'.
		mEditTextDate.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year));

		// Cancelable and closed by an outside touch, so either form can be left without saving.
		mDialogPin = new Dialog(NewMain.this,
				android.R.style.Theme_Translucent);
		mDialogPin.setCancelable(true);
		mDialogPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPin.setCanceledOnTouchOutside(true);

		mTextViewTitle.setText(Html.fromHtml("Title "
				+ "<font color='#EE0000'> * </font>"));

		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP reuses a DashboardActivity already in the task and closes the
				// activities above it, instead of stacking a new copy.
				Intent mIntent = new Intent(NewMain.this, DashboardActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);

			}
		});

		// Three QuickAction items:

		QuickActionItem profileItem = new QuickActionItem(ID_PROFILE, "Profile");
		QuickActionItem logoutItem = new QuickActionItem(ID_LOGOUT, "Logout");
		QuickActionItem changePasswordItem = new QuickActionItem(ID_CHANGE_PASSWORD,
				"Change Password");

		// Create quick action popup and link items:
		final QuickActionPopup qa = new QuickActionPopup(
				NewMain.this, LinearLayout.VERTICAL);
		qa.addActionItem(profileItem);
		qa.addActionItem(logoutItem);
		qa.addActionItem(changePasswordItem);
		qa.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
			public void onItemClick(QuickActionPopup source, int pos,
					int actionId) {
				if (actionId == ID_PROFILE) {
					Intent mIntent = new Intent(NewMain.this, ProfileActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);

				} else if (actionId == ID_LOGOUT) {
					SharedPreferences prefs = getSharedPreferences(
							"MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("profile", false);
					editor.putString("uname", "");
					editor.putBoolean("islog", false);
					editor.putString("pass", "");
					// commit() writes synchronously, so the cleared login state is stored before
					// LoginActivity starts.
					editor.commit();
					// CLEAR_TASK together with NEW_TASK empties the task, so Back from the login
					// screen cannot return here; finish() also ends this activity.
					Intent mIntent = new Intent(NewMain.this, LoginActivity.class);
					// Clear task
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Clear top
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// New task
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
					finish();
				} else if (actionId == ID_CHANGE_PASSWORD) {

					// Each field is checked in order and only the first failure is shown. The
					// match check minds case, so "Secret1" and "secret1" do not match.
					mDialogPin.setContentView(R.layout.dialog_reset);
					final EditText oldPasswordField = (EditText) mDialogPin
							.findViewById(R.id.editText1);
					final EditText newPasswordField = (EditText) mDialogPin
							.findViewById(R.id.editText2);
					final EditText confirmPasswordField = (EditText) mDialogPin
							.findViewById(R.id.editText3);
					TextView saveButton = (TextView) mDialogPin
							.findViewById(R.id.dialog_save_unit);

					saveButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Stored in fields because changePass reads them from doInBackground,
							// not from the views.
							mStringOldPass = oldPasswordField.getText()
									.toString().trim();
							mStringNewPass = newPasswordField.getText()
									.toString().trim();

							// The empty check comes before the length check, so blank input
							// reports "Enter Old Password" rather than the length message. Length
							// is counted after trim, so " abc12 " (5 characters) fails.
							if (oldPasswordField.getText().toString().trim()
									.equalsIgnoreCase("")) {

								mAllMethods
										.ShowDialog(NewMain.this,
												"Validation Error",
												"Enter Old Password", "Ok");

							} else if (oldPasswordField.getText().toString()
									.trim().length() < 6) {
								mAllMethods
										.ShowDialog(
												NewMain.this,
												"Validation Error",
												"Enter Old Password at lest 6 charater",
												"Ok");
							} else if (newPasswordField.getText().toString()
									.trim().equalsIgnoreCase("")) {
								mAllMethods
										.ShowDialog(NewMain.this,
												"Validation Error",
												"Enter New Password", "Ok");
							} else if (newPasswordField.getText().toString()
									.trim().length() < 6) {
								mAllMethods
										.ShowDialog(
												NewMain.this,
												"Validation Error",
												"Enter New Password at lest 6 charater",
												"Ok");
							} else if (confirmPasswordField.getText()
									.toString().trim()
									.equalsIgnoreCase("")) {
								mAllMethods
										.ShowDialog(NewMain.this,
												"Validation Error",
												"Enter Confirm Password", "Ok");
							} else if (confirmPasswordField.getText()
									.toString().trim().length() < 6) {
								mAllMethods
										.ShowDialog(
												NewMain.this,
												"Validation Error",
												"Enter Confirm Password at lest 6 charater",
												"Ok");
							} else if (!confirmPasswordField.getText()
									.toString().trim()
									.equals(newPasswordField.getText().toString().trim())) {
								mAllMethods
										.ShowDialog(
												NewMain.this,
												"Validation Error",
												"Enter new password not matching",
												"Ok");
							} else {

								// If there is no network, the dialog stays open with the typed
								// values and only an error is shown.
								if (mAllMethods.check_Internet()) {

									mDialogPin.dismiss();

				                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				                    imm.hideSoftInputFromWindow(confirmPasswordField.getWindowToken(), 0);

				                    // A fresh task is created on each submit, because an AsyncTask
				                    // instance can be executed only once.
				                    new changePass().execute();

								} else {
									mAllMethods
											.ShowDialog(NewMain.this,
													"Validation Error",
													"Network not available",
													"Ok");

								}
							}

						}
					});
					// The save listener is attached on every opening because setContentView
					// inflates new views each time.
					mDialogPin.show();

				}
			}
		});
		qa.setOnDismissListener(new QuickActionPopup.OnDismissListener() {
			public void onDismiss() {

			}
		});

		mTextViewMyAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				qa.show(v);
			}
		});

		mTextViewSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the title is required; the description may be empty.
				if (mEditTextTitle.getText().toString().trim()
						.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(NewMain.this, "Validation error",
							"Enter title", "OK");
				} else {

					if (isClick) {

						// fday/fmm/fyy hold the date the dialog saved, the one the date field shows.
						// The month is 0-based, so 1 is added for display.

						Calendar c = Calendar.getInstance();
						// Example: picking 15 June stores fday 15 and fmm 5, so c.set lands in
						// June, and the toast below shows 15/6.
						c.set(fyy, fmm, fday);
						// Hour, minute and second are zeroed so the calendar points at the start
						// of the chosen day.
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						scheduleClient.setAlarmForNotification(c);
						isClick = false;
						// NotifyService reads these static fields when it builds the notification.
						// They are copied before the views are cleared below.
						MyeHealthApplication.mStringTitle = mEditTextTitle.getText().toString().trim();
						MyeHealthApplication.mStringDesc = mEditTextDesc.getText().toString().trim();
						MyeHealthApplication.mStringDate = mEditTextDate.getText().toString().trim();

						Toast.makeText(NewMain.this,
								"Notification set for: " + fday + "/" + (fmm + 1) + "/" + fyy,
								Toast.LENGTH_SHORT).show();
						
						mEditTextDesc.setText("");
						mEditTextTitle.setText("");
						finish();
					} else {

						// Get a new calendar entry from now
						Calendar c = Calendar.getInstance();
						// Move to the start of the day
						c.set(year, month, day);
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						// Tell the scheduleClient to set the alarm
						scheduleClient.setAlarmForNotification(c);
						MyeHealthApplication.mStringTitle = mEditTextTitle.getText().toString().trim();
						MyeHealthApplication.mStringDesc = mEditTextDesc.getText().toString().trim();
						MyeHealthApplication.mStringDate = mEditTextDate.getText().toString().trim();
						// Notify the user what they just did
						Toast.makeText(
								NewMain.this,
								"Notification set for: " + day + "/"
										+ (month + 1) + "/" + year,
								Toast.LENGTH_SHORT).show();
						
						mEditTextDesc.setText("");
						mEditTextTitle.setText("");
						finish();
					}

				}
			}
		});

		mLinearLayoutDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// picker is kept as a field for the dialog's save button below. It stays null
				// until this dialog has been opened once.
				mDialogPin.setContentView(R.layout.dialog_rim_date);
				picker = (DatePicker) mDialogPin
						.findViewById(R.id.datePicker1);
				final TextView saveTextView = (TextView) mDialogPin
						.findViewById(R.id.dialog_save);
				saveTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// isClick is set only here, so the picked date is used only after this
						// button is pressed. Closing the dialog any other way keeps today's date.
						isClick = true;
						mDialogPin.dismiss();
						// getMonth is 0-based, so fmm + 1 is written to the field: picking March
						// stores 2 and shows 3.
						fday = picker.getDayOfMonth();
						fmm = picker.getMonth();
						fyy = picker.getYear();
						mEditTextDate.setText(new StringBuilder().append(fday)
								.append("/").append(fmm + 1).append("/")
								.append(fyy));

					}
				});
				mDialogPin.show();

			}
		});

	}

	@Override
	protected void onStop() {
		// Releases the binding made by doBindService in onCreate.
		if (scheduleClient != null)
			scheduleClient.doUnbindService();
		super.onStop();
	}

	/**
	 * Sends the change-password request off the UI thread and acts on the server's message text.
	 * Two exact strings, compared ignoring case, are handled; any other reply says the password
	 * has not been updated.
	 */
	public class changePass extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in mProgressDialog so onPostExecute can dismiss it on the UI thread.
			mProgressDialog = ProgressDialog.show(NewMain.this, "Wait",
					"Loading..");

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. If the reply is null, onPostExecute shows no message at
			// all.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.changePassword(mGetSecrateKey,
					mStringGetSecrateKey, mStringOldPass, mStringNewPass);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetSecrateKey != null) {

				if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Password Updated.")) {
					Toast.makeText(NewMain.this,
							"Password updated successfully", Toast.LENGTH_LONG)
							.show();
					// On success the profile flag, user name and password are cleared and the
					// login screen opens with the task cleared, so the user must sign in again.
					SharedPreferences prefs = getSharedPreferences(
							"MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("profile", false);
					editor.putString("uname", "");
					editor.putString("pass", "");
					editor.commit();
					Intent mIntent = new Intent(NewMain.this, LoginActivity.class);
					// Clear task
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Clear top
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// New task
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);

				} else if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Current Password is Wrong.")) {

					Toast.makeText(NewMain.this,
							"Current password is wrong.", Toast.LENGTH_LONG)
							.show();
				} else {

					Toast.makeText(NewMain.this, "Password has not been updated.",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * Builds the alarm time by joining the d/m/y date field with the hour and minute. For example,
	 * date 5/3/2024 at 9:07 gives "5-03-2024 09-07", which is then parsed with the pattern
	 * dd-MM-yyyy HH-mm. The parse depends on that field order; on a ParseException dt stays null
	 * and getTime throws. HH is the 0-23 hour field.
	 */
	public void setReminder(int year, int month, int day, int hour, int minute) {

		// Incremented before use, so the first alarm gets 1. The count serves as both the
		// PendingIntent request code and the NotifyCount extra, so each call makes a distinct
		// PendingIntent rather than updating the previous one.
		notificationCount = notificationCount + 1;
		String mStringDate = mEditTextDate.getText().toString().trim();
		// Expects the d/m/yyyy text. With fewer than two slashes, parts[1] or parts[2] throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part makes parseInt throw
		// NumberFormatException.
		String[] parts = mStringDate.split("/");
		String part1 = parts[0];
		String part2 = parts[1];
		String part3 = parts[2];
		System.out.println("part1 " + part1);
		System.out.println("part2 " + part2);
		System.out.println("part3 " + part3);

		int mInt1 = Integer.parseInt(part1);
		int mInt2 = Integer.parseInt(part2);
		int mInt3 = Integer.parseInt(part3);

		// Month, hour and minute are padded but the day is not; when parsing, SimpleDateFormat's
		// dd still accepts one digit because a '-' follows it.
		DecimalFormat f = new DecimalFormat("00");

		String part2String = f.format(mInt2);
		String part3String = f.format(mInt3);

		String hourString = f.format(hour);
		String minuteString = f.format(minute);

		mStringTimeNotification = mInt1 + "-" + part2String + "-" + part3String
				+ " " + hourString + "-" + minuteString;
		System.out.println("Sett DAteTiem " + mStringTimeNotification);


		// Parsing uses the device's default time zone, so 'when' is that local time in epoch
		// milliseconds.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH-mm");
		Date dt = null;
		try {
			dt = df.parse(mStringTimeNotification);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long when = dt.getTime();

		AlarmManager mgr = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(this, ReminderAlarm.class);
		notificationIntent.putExtra("Name", mEditTextTitle.getText().toString()
				.trim());
		notificationIntent.putExtra(
				"Description",
				mEditTextDesc.getText().toString().trim() + " at "
						+ mEditTextDate.getText().toString().trim());
		notificationIntent.putExtra("NotifyCount", notificationCount);
		PendingIntent pi = PendingIntent.getBroadcast(this, notificationCount,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP compares 'when' with wall-clock time and wakes the device to send the
		// broadcast to ReminderAlarm.
		mgr.set(AlarmManager.RTC_WAKEUP, when, pi);

	}
}
