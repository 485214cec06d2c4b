/*
 * Login screen: it reads the remember-user flag from a private preferences file, prefills the
 * username when that flag is set, validates the typed credentials and, after a network check, runs
 * MemberLogin in the background. When the server accepts the login, MemberLogin writes the session
 * flag, returned key and username into the same preferences and opens the dashboard; a "fail"
 * result shows the server's reason instead. A forgot-password dialog sends a typed username
 * through forgotPassword in the same way. Both background tasks share mParseGet, mProgressDialog
 * and the result holders with the activity, and onResume clears the logged-in flag whenever the
 * screen returns.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.android.rootways.myehealth.parser.GetFG;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

public class LoginActivity extends Activity {
	TextView mTextViewDownload, mTextViewEmg, mTextViewLogin, mTextViewFG,
			mTextViewNewUser;
	EditText mEditTextSearch, mEditTextUname, mEditTextPassword;
	/**
	 * Username typed in the forgot-password dialog; it is set just before forgotPassword starts
	 * and read by that task on the background thread.
	 */
	String mStringFGUN = "";
	/**
	 * Holder passed into loginAdmin and replaced by its return value; after the task, its result,
	 * reason and key decide what onPostExecute does.
	 */
	GetSecrateKey mGetSecrateKey;
	AllMethods mAllMethods;
	PostParseGet mParseGet;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
	/**
	 * isRememberUser starts from the stored "profile" flag and follows the checkbox; it is written
	 * back as "profile" only after a successful login.
	 */
	boolean isRememberUser = false, isrem;
	boolean isLogin = false;
	/**
	 * Trimmed copies of the two input fields, captured on the login click so the background task
	 * reads fixed values.
	 */
	String mStringGetUName, mStringGetPass;
	CheckBox mCheckBox;
	Dialog mDialogForgotPassword;
	GetFG mGetFG;
	public static final String REASON = "reason";
	public static final String KEY = "key";
	public static final String RESULT = "result";
	/**
	 * Name of the private preferences file that onCreate, onResume and MemberLogin all read or
	 * write.
	 */
	public static final String MY_PREF = "MyPreferences";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mTextViewDownload = (TextView) findViewById(R.id.txt_download);
		mTextViewEmg = (TextView) findViewById(R.id.txt_emg);
		mTextViewLogin = (TextView) findViewById(R.id.dialog_save_unit);
		mTextViewNewUser = (TextView) findViewById(R.id.dialog_cancel_unit);
		mEditTextSearch = (EditText) findViewById(R.id.edt_search);
		// Puts the search icon at the right end of the field; the four arguments are the left,
		// top, right and bottom drawables, with 0 meaning none.
		mEditTextSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.search_icon, 0);
		mGetSecrateKey = new GetSecrateKey();

		mEditTextUname = (EditText) findViewById(R.id.edt_uname);
		mEditTextPassword = (EditText) findViewById(R.id.edt_pasword);
		mGetFG = new GetFG();
		mCheckBox = (CheckBox) findViewById(R.id.chk);
		// The forgot-password dialog is created once here and reused; its layout is set again on
		// every click of the link.
		mDialogForgotPassword = new Dialog(LoginActivity.this,
				android.R.style.Theme_Translucent);
		mDialogForgotPassword.setCancelable(true);
		mTextViewFG = (TextView) findViewById(R.id.txt_forgot_pass);

		mAllMethods = new AllMethods(this);
		mParseGet = new PostParseGet(this);

		final SharedPreferences mSharedPreferences = LoginActivity.this
				.getSharedPreferences(MY_PREF, MODE_PRIVATE);
		isRememberUser = mSharedPreferences.getBoolean("profile", false);
		isrem = mSharedPreferences.getBoolean("isremember", false);
		mTextViewDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoginActivity.this,
						ReportActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mTextViewEmg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		// When the user is remembered, only the username is restored; the password field is left
		// empty in both branches so it must be retyped.
		if (!isRememberUser) {
			mEditTextUname.setText("");
			mEditTextPassword.setText("");
			mCheckBox.setChecked(false);
		} else {
			mCheckBox.setChecked(true);
			mEditTextUname.setText(mSharedPreferences.getString("uname", ""));
			mEditTextPassword.setText("");
		}
		// Only changes the in-memory flag; nothing is written to preferences until a login
		// succeeds.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isRememberUser = true;
				} else {
					isRememberUser = false;
				}
			}
		});

		mTextViewLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStringGetUName = mEditTextUname.getText().toString().trim();
				mStringGetPass = mEditTextPassword.getText().toString().trim();

				// Username is checked before password, so with both fields empty only "Enter
				// Username" is shown.
				if (mStringGetUName.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(LoginActivity.this,
							"Validation Error", "Enter Username", "Ok");
				} else if (mStringGetPass.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(LoginActivity.this,
							"Validation Error", "Enter Password", "Ok");
				} else {
					// The task starts only when both fields are non-empty and a connection is
					// available.
					if (mAllMethods.check_Internet()) {
						new MemberLogin().execute();
					} else {
						mAllMethods.ShowDialog(LoginActivity.this,
								"Validation Error", "Network not Available",
								"Ok");
					}
				}
			}
		});

		mTextViewNewUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoginActivity.this,
						RegisterActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mTextViewFG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the content view on each click rebuilds the dialog's views, so the
				// listener below is attached to fresh views.
				mDialogForgotPassword.setContentView(R.layout.dialog_fg);
				final EditText mEditText = (EditText) mDialogForgotPassword
						.findViewById(R.id.dialof_fg);
				TextView mTextView = (TextView) mDialogForgotPassword
						.findViewById(R.id.dialog_oj);
				mTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mEditText.getText().toString().trim()
								.equalsIgnoreCase("")) {
							mAllMethods.ShowDialog(LoginActivity.this,
									"Validation Error", "Enter Username", "OK");
						} else {
							mStringFGUN = mEditText.getText().toString().trim();
							if (mAllMethods.check_Internet()) {
								new forgotPassword().execute();
							} else {
								mAllMethods.ShowDialog(LoginActivity.this,
										"Validation Error",
										"Network not Available", "OK");
							}
							// The dialog closes whether or not the network was available, but
							// stays open when the username is empty.
							mDialogForgotPassword.dismiss();
						}
					}
				});

				mDialogForgotPassword.show();
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs every time this screen comes to the front, so the stored state reads logged out
		// until MemberLogin sets "islog" back to true.
		SharedPreferences sp = this.getSharedPreferences(MY_PREF, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("islog", false);
		edit.commit();
	}

	// for remove keyboard
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is captured before dispatching, because the touch itself may move focus to another
		// view.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the focused view's parent coordinates to match
			// getLeft and getTop; e.g. raw x 300, view at screen x 100 with left 20 gives x 220,
			// then tested against 20 to getRight.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// Only a finger lift outside the focused field hides the keyboard; taps inside it
			// leave the keyboard open.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}

		}
		return ret;
	}

	/**
	 * Runs the login request off the UI thread; mParseGet fills mGetSecrateKey and sets its error
	 * flags, which onPostExecute reads back on the UI thread.
	 */
	public class MemberLogin extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Kept in the shared field so onPostExecute can dismiss it; forgotPassword reuses the
			// same field.
			mProgressDialog = ProgressDialog.show(LoginActivity.this, "Wait",
					"Loading..");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("mStringGetUName " + mStringGetUName);

				mGetSecrateKey = (GetSecrateKey) mParseGet.loginAdmin(
						mGetSecrateKey, mStringGetUName, mStringGetPass);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Either parser error flag wins over the server result, so the reply is not inspected
			// after a network or other error.
			if (mParseGet.isNetError || mParseGet.isOtherError) {
				mAllMethods.ShowDialog(LoginActivity.this, "Validation",
						"Network Error", "Ok");
				mProgressDialog.dismiss();
			} else {
				System.out.println("mGetSecrateKey.getResult() "
						+ mGetSecrateKey.getResult());
				// A result of "fail" in any letter case means the login was rejected; any other
				// result is handled as a successful login.
				if (mGetSecrateKey.getResult().equalsIgnoreCase("fail")) {
					mAllMethods.ShowDialog(LoginActivity.this, "Validation",
							mGetSecrateKey.getReason().toString(), "Ok");
				} else {
					Toast.makeText(LoginActivity.this,
							"Login done successfully", Toast.LENGTH_SHORT).show();
					MyeHealthApplication.mStringUsername = mStringGetUName;
					SharedPreferences sp = LoginActivity.this
							.getSharedPreferences(MY_PREF, MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// Any stored "pass" entry is removed, leaving only the username, key and flags
					// in preferences.
					edit.putBoolean("profile", isRememberUser);
					edit.putBoolean("islog", true);
					edit.putString("secratekey", mGetSecrateKey.getKey());
					edit.putString("uname",
							mEditTextUname.getText().toString().trim());
					edit.remove("pass");
					edit.commit();
					// CLEAR_TOP followed by finish removes this login screen, so going back from
					// the dashboard does not reopen it.
					Intent mIntent = new Intent(LoginActivity.this,
							DashboardActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			}
		}
	}

	/**
	 * Sends the forgot-password request for mStringFGUN in the background and reports the server's
	 * message in a dialog.
	 */
	public class forgotPassword extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(LoginActivity.this, "Wait",
					"Sending..");
		}

		@Override
		protected Void doInBackground(Void... params) {
			mGetFG = (GetFG) mParseGet.fg(mGetFG, mStringFGUN);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null result shows nothing; "pass" in any case is shown as success and any other
			// value as failure, both with the server's message.
			if (mGetFG.getResult() != null) {
				if (mGetFG.getResult().equalsIgnoreCase("pass")) {
					mAllMethods.ShowDialog(LoginActivity.this, "Success",
							mGetFG.getMsg(), "Ok");
				} else {
					mAllMethods.ShowDialog(LoginActivity.this, "Fail",
							mGetFG.getMsg(), "Ok");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Asks before exiting; Exit kills the whole process instead of finishing this activity,
		// while Cancel only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Exit MyeHealth App");
		// set dialog message
		alertDialogBuilder
				.setMessage("Would you like to exit the MyeHealth App ?")
				.setCancelable(true)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
