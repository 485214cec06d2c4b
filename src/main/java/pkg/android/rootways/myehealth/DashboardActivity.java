/*
 * Runs the home screen: a grid of six feature tiles, each opening another screen, and an account
 * popup on the username title with profile, logout and password-change actions. Tile clicks are
 * matched by grid position, so the order in which gridArray is filled decides which screen each
 * tile opens. The change-password dialog checks its three fields in a fixed order and copies the
 * old and new passwords into fields. The changePass background task then reads those fields, sends
 * them with the key loaded from preferences in onCreate, and acts on the server's message text.
 * Logout and a successful password change both clear the saved login preferences and restart the
 * login screen in a fresh task.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.quickaction.QuickActionItem;
import pkg.android.rootways.myehealth.quickaction.QuickActionPopup;

public class DashboardActivity extends Activity {

	/**
	 * The index of each tile in this list must match a position branch in the grid's click
	 * handler, so inserting a tile shifts every tile after it to the wrong screen.
	 */
	ArrayList<GridItem> gridArray = new ArrayList<GridItem>();
	CustomGridAdapter mCustomGridAdapter;
	GridView mGridView;
	TextView mTextViewMyAccount, mTextViewMember, mTextViewDoctor,
			mTextViewTreateemnt, mTextViewReport;

	/**
	 * These ids only tell the popup items apart in the action callback; any three distinct values
	 * work.
	 */
	private static final int ID_LOGOUT = 1;
	private static final int ID_PROFILE = 2;
	private static final int ID_CHANGE_PASSWORD = 3;

	/**
	 * One dialog is reused for the password form; its content view is set again each time the
	 * popup action is chosen.
	 */
	Dialog mDialogPin;
	/**
	 * Starts as an empty instance, is passed into changePassword and replaced by its result; a
	 * null result makes onPostExecute show nothing.
	 */
	GetSecrateKey mGetSecrateKey;

	ProgressDialog mProgressDialog;
	PostParseGet mPostParseGet;
	AllMethods mAllMethods;
	/**
	 * Written by the save click on the UI thread before changePass starts, then read by its
	 * doInBackground.
	 */
	String mStringGetSecrateKey = "", mStringOldPass = "", mStringNewPass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		// Read once per activity creation; if the entry is missing, the empty default is what
		// changePassword receives.
		mStringGetSecrateKey = getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");
		
		mPostParseGet = new PostParseGet(DashboardActivity.this);
		mAllMethods = new AllMethods(DashboardActivity.this);
		
		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		// The title shows the application-wide username and also acts as the button that opens the
		// account popup.
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);

		mGridView = (GridView) findViewById(R.id.grid);

		gridArray.add(new GridItem("Family Member", R.drawable.icon2));
		gridArray.add(new GridItem("Manage Doctor", R.drawable.icon3));
		gridArray.add(new GridItem("Medical Records", R.drawable.icon4));
		gridArray.add(new GridItem("Report", R.drawable.icon9));
		gridArray.add(new GridItem("Hospital", R.drawable.h_detail));
		gridArray.add(new GridItem("Reminder", R.drawable.r_detail));
		

		mGetSecrateKey = new GetSecrateKey();
		
		// Translucent with no title and cancelable by back or by an outside touch; cancelling
		// simply closes the form without sending anything.
		mDialogPin = new Dialog(this, android.R.style.Theme_Translucent);
		mDialogPin.setCancelable(true);
		mDialogPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPin.setCanceledOnTouchOutside(true);

		mCustomGridAdapter = new CustomGridAdapter(this, gridArray);
		mGridView.setAdapter(mCustomGridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Mapping: 0 members, 1 doctors, 2 medical records, 3 reports, 4 hospitals, 5
				// reminders; CLEAR_TOP removes any screens above an instance of the target that is
				// already in the task, instead of stacking another one.
				if (position == 0) {
					Intent i = new Intent(getApplicationContext(),
							MemberActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (position == 1) {
					Intent i = new Intent(getApplicationContext(),
							DoctorActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (position == 2) {
					Intent i = new Intent(getApplicationContext(),
							TeartementActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (position == 3) {
					Intent i = new Intent(getApplicationContext(),
							ReportActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (position == 4) {
					Intent i = new Intent(getApplicationContext(),
							HospitalTab.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if (position == 5) {
					Intent i = new Intent(getApplicationContext(),
							NewMain.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		// The handler picks an action by actionId rather than by pos, so the order of the
		// addActionItem calls only changes how the popup looks.
		QuickActionItem profileItem = new QuickActionItem(ID_PROFILE, "Profile");
		QuickActionItem logoutItem = new QuickActionItem(ID_LOGOUT, "Logout");
		QuickActionItem changePasswordItem = new QuickActionItem(ID_CHANGE_PASSWORD,
				"Change Password");

		final QuickActionPopup quickActionPopup = new QuickActionPopup(this,
				LinearLayout.VERTICAL);
		quickActionPopup.addActionItem(profileItem);
		quickActionPopup.addActionItem(logoutItem);
		quickActionPopup.addActionItem(changePasswordItem);

		// Set listener for action item clicked
		quickActionPopup
				.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickActionPopup source, int pos,
							int actionId) {

						if (actionId == ID_PROFILE) {

							Intent mIntent = new Intent(DashboardActivity.this,
									ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);

						} else if (actionId == ID_LOGOUT) {

							// Clears the login flags and the saved credentials; commit writes
							// synchronously, so the cleared values are stored before the login
							// screen is started.
							SharedPreferences sp = getSharedPreferences(
									"MyPreferences", MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("profile", false);
							edit.putBoolean("islog", false);
							edit.putString("uname", "");
							edit.putString("pass", "");
							edit.commit();

							Intent mIntent = new Intent(DashboardActivity.this,
									LoginActivity.class);
							// CLEAR_TASK takes effect only together with NEW_TASK; with both set,
							// the whole task including this screen is removed, so back from login
							// does not return here.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
							finish();

						} else if (actionId == ID_CHANGE_PASSWORD) {

							// Setting the layout again inflates new, empty fields and a new save
							// button, so nothing typed in an earlier attempt is shown and the
							// listener is bound to the current button.
							mDialogPin.setContentView(R.layout.dialog_reset);

							final EditText mEditText = (EditText) mDialogPin
									.findViewById(R.id.editText1);
							final EditText mEditText2 = (EditText) mDialogPin
									.findViewById(R.id.editText2);
							final EditText mEditText3 = (EditText) mDialogPin
									.findViewById(R.id.editText3);
							TextView mButtonSave = (TextView) mDialogPin
									.findViewById(R.id.dialog_save_unit);

							mButtonSave
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Captured before validation but only used once every
											// check below passes.
											mStringOldPass = mEditText
													.getText().toString()
													.trim();
											mStringNewPass = mEditText2
													.getText().toString()
													.trim();

											// The checks run in order: old, new and confirm
											// passwords must each be non-empty and at least 6
											// characters after trimming, then confirm must equal
											// new, then the network must be up; the first failure
											// shows its message. Example: an old password of "
											// abcde " trims to 5 characters and gets the length
											// message.
											if (mEditText.getText().toString()
													.trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter Old Password",
																"Ok");
											} else if (mEditText.getText().toString().trim()
													.length() < 6) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter Old Password at lest 6 charater",
																"Ok");
											}  else if (mEditText2.getText().toString()
													.trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter New Password",
																"Ok");
											} else if (mEditText2.getText().toString().trim()
													.length() < 6) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter New Password at lest 6 charater",
																"Ok");
											} else if (mEditText3.getText().toString()
													.trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter Confirm Password",
																"Ok");
											}  else if (mEditText3.getText().toString().trim()
													.length() < 6) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter Confirm Password at lest 6 charater",
																"Ok");
											}  else if (!mEditText3.getText().toString().trim().equals(mEditText2.getText().toString()
													.trim())) {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Enter new password not matching",
																"Ok");
											}  else if (mAllMethods.check_Internet()) {

												// The form is closed and the keyboard hidden before
												// the task's progress dialog appears; on any
												// validation failure the form stays open with what
												// was typed.
												mDialogPin.dismiss();
												InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														mEditText3.getWindowToken(),
														0);

												// A new task object is needed for every attempt
												// because an AsyncTask instance can be executed only
												// once.
												new changePass().execute();
												
											} else {
												mAllMethods
														.ShowDialog(
																DashboardActivity.this,
																"Validation Error",
																"Network not available",
																"Ok");
											}
										
										}
									});

							mDialogPin.show();

						}
					}
				});

		quickActionPopup
				.setOnDismissListener(new QuickActionPopup.OnDismissListener() {
					@Override
					public void onDismiss() {

					}
				});

		mTextViewMyAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is anchored to the tapped title view.
				quickActionPopup.show(v);

			}
		});

	}

	@Override
	public void onBackPressed() {

		// Exit closes only this activity; Cancel, the back key or an outside tap just dismiss the
		// dialog, since it is cancelable.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Exit MyeHealth App");

		// set dialog message
		alertDialogBuilder
				.setMessage("Would you like to exit the MyeHealth App ?")
				.setCancelable(true)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, close
						// current activity
						dialog.cancel();
						finish();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Shares the activity's gridArray list rather than a copy, and getCount sets how many tiles
	 * the grid draws.
	 */
	public class CustomGridAdapter extends BaseAdapter {
		ArrayList<GridItem> list;
		Activity mActivity;

		public CustomGridAdapter(DashboardActivity dashboardActivity,
				ArrayList<GridItem> gridArray) {
			mActivity = dashboardActivity;
			list = gridArray;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.row_grid_data, null);

			TextView mTextView = (TextView) view.findViewById(R.id.txt_name);
			ImageView mImageView = (ImageView) view.findViewById(R.id.rel_img);

			// Each tile takes its caption and drawable resource from the GridItem at the same
			// position.
			mTextView.setText(list.get(position).getName());
			mImageView.setImageResource(list.get(position).getImage());

			return view;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the network call in
	 * doInBackground, so the progress dialog covers exactly the time of the request.
	 */
	public class changePass extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(DashboardActivity.this,
					"Wait", "Loading..");
		}

		@Override
		protected Void doInBackground(Void... params) {

			// changePassword returns an Object that is cast back to GetSecrateKey and replaces the
			// field; only the parsed message is used afterwards.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.changePassword(
					mGetSecrateKey, mStringGetSecrateKey, mStringOldPass, mStringNewPass);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (mGetSecrateKey != null) {

				// The server's reply is compared, ignoring case, with two exact texts; any other
				// wording, even a slight variation of a success message, falls into the generic
				// failure toast.
				if (mGetSecrateKey.getMsg().equalsIgnoreCase("Password Updated.")) {
					Toast.makeText(DashboardActivity.this,
							"Password updated successfully", Toast.LENGTH_LONG)
							.show();
					
					// Clears the same keys as logout, so the user has to sign in again with the
					// new password.
					SharedPreferences sp = getSharedPreferences(
							"MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("profile", false);
					edit.putString("uname", "");
					edit.putString("pass", "");
					edit.putBoolean("islog", false);
					edit.commit();

					Intent mIntent = new Intent(DashboardActivity.this,
							LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// finish() is not needed here because CLEAR_TASK with NEW_TASK already removes
					// this activity from the task.
					startActivity(mIntent);

				} else if (mGetSecrateKey.getMsg().equalsIgnoreCase("Current Password is Wrong.")) {
					// On a wrong current password the user stays logged in, and the form has to be
					// reopened from the popup to try again.
					Toast.makeText(DashboardActivity.this,
							"Current password is wrong.", Toast.LENGTH_LONG)
							.show();
					
				} else {
					Toast.makeText(DashboardActivity.this,
							"Password has not been updated.", Toast.LENGTH_LONG)
							.show();
				} 

			}

		}
	}

}
