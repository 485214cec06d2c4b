/*
 * Shows the signed-in user's doctors from a server and lets the user add, edit, delete, dial or
 * email them, change the password, or log out from a popup menu. One screen switches between the
 * list and a scrolling form, and the int click records which one is showing (1 for the list, 2 for
 * the form) so that onBackPressed knows what to do. The form, the row buttons and the tasks share
 * the mString fields: the edit icon copies a row into the form and sets mStringID, and
 * AddDoctorAsync sends that id, which is empty for a new doctor. Each network step is an AsyncTask
 * that opens the shared mProgressDialog and stores its parsed reply in a shared field, either
 * mGetDoctors or mGetSecrateKey. After a successful save or delete, getDoctorAfterAsyc reloads the
 * list and closes the dialog that the first task left open.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetDoctors;
import pkg.android.rootways.myehealth.parser.GetDoctors.DoctorData;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.quickaction.QuickActionItem;
import pkg.android.rootways.myehealth.quickaction.QuickActionPopup;

public class DoctorActivity extends Activity {
	ImageView mImageViewAddMember, mImageViewBack, mImageViewSave;
	TextView mTextViewMyAccount, mTextViewFName, mTextViewLName,
			mTextViewSave, mTextViewTitle, mTextViewDC, mTextViewDM, mTextViewDP,
			mTextViewE;
	EditText mEditTextFname, mEditTextLname, mEditTextDegree,
			mEditTextCAddress, mEditTextCPhone, mEditTextCPhoneISD,
			mEditTextCPhoneSTD, mEditTextRAddress, mEditTextRPhon,
			mEditTextRPhonISD, mEditTextRPhonSTD, mEditTextMobile,
			mEditTextMobileISD, mEditTextEmail;
	/**
	 * mStringGetSecrateKey is read once in onCreate from the "secratekey" preference and is empty
	 * if that preference is absent; the old and new passwords are held here between the dialog's
	 * save click and changePass, which reads them on its background thread.
	 */
	String mStringGetSecrateKey = "", mStringOldPass = "", mStringNewPass = "";
	/**
	 * One PostParseGet makes every server call for this screen, and each task's doInBackground
	 * goes through it.
	 */
	PostParseGet mPostParseGet;
	/**
	 * Passed into changePassword, deleteDoctor and addDoctor, and replaced by each of their
	 * results, so it always holds the reply of whichever of those tasks finished last.
	 */
	GetSecrateKey mGetSecrateKey;
	/**
	 * Shared by all tasks: each onPreExecute that opens a dialog replaces this reference, and the
	 * task that ends the chain dismisses it.
	 */
	ProgressDialog mProgressDialog;
	ListView mListView;
	/**
	 * The last doctor-list reply. Both list tasks pass it to getdoctor and overwrite it with the
	 * result.
	 */
	GetDoctors mGetDoctors;
	/**
	 * Rebuilt by getDoctorList on each load with members; onBackPressed reads its size to choose
	 * whether the empty-list title shows.
	 */
	ArrayList<DoctorData> mArrayListDoctorDatas;
	ScrollView mScrollView;
	MyAdapter mad;
	/** Listens for the end of the call that the last tap on a number led to. */
	PhoneCallListener phoneListener;

	/**
	 * 1 while the list is showing and 2 while the form is showing; the add and edit icons set it
	 * to 2, and back or a successful save sets it back to 1.
	 */
	int click = 1;
	/**
	 * Trimmed form values, copied here on save because AddDoctorAsync reads them off the UI
	 * thread. An empty mStringID means the save adds a doctor, otherwise it edits that id;
	 * mStringDeleteID is set by the delete confirmation.
	 */
	String mStringID = "", mStringFname = "", mStringLname = "",
			mStringDegree = "", mStringCAddress = "", mStringCPhone = "",
			mStringCPhoneSTD = "", mStringCPhoneISD = "",
			mStringRAddress = "", mStringRPhon = "", mStringRPhonSTD = "",
			mStringRPhonISD = "", mStringMobile = "", mStringMobileISD = "",
			mStringEmail = "", mStringDeleteID = "";
	AllMethods mAllMethods;
	Dialog mDialogPin;
	/**
	 * Action ids for the popup menu; onItemClick compares actionId against them, so the three
	 * values must stay distinct.
	 */
	private static final int ID_LOGOUT = 1;
	private static final int ID_PROFILE = 2;
	private static final int ID_CHANGE_PASSWORD = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_layout);
		mTextViewTitle = (TextView) findViewById(R.id.txt_no_member);
		// Created once and reused: each Change Password choice sets its content view again, so
		// every opening starts with new, empty fields.
		mDialogPin = new Dialog(DoctorActivity.this,
				android.R.style.Theme_Translucent);
		mDialogPin.setCancelable(true);
		mDialogPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPin.setCanceledOnTouchOutside(true);
		mTextViewDC = (TextView) findViewById(R.id.txt_clinic_phone);
		mTextViewDM = (TextView) findViewById(R.id.txt_dmobile);
		mTextViewDP = (TextView) findViewById(R.id.txt_rphones);
		mImageViewBack=(ImageView)findViewById(R.id.img_back);
		mTextViewE = (TextView) findViewById(R.id.txt_demails);
		mImageViewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// CLEAR_TOP goes back to the dashboard that opened this screen, as the other
				// screens' back arrows do.
				Intent mIntent=new Intent(DoctorActivity.this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		// Helper for the check_Internet and ShowDialog calls used before every network task and
		// for every validation message.
		mAllMethods = new AllMethods(DoctorActivity.this);
		mGetSecrateKey = new GetSecrateKey();
		mListView = (ListView) findViewById(R.id.list);
		mScrollView = (ScrollView) findViewById(R.id.scl);
		mEditTextFname = (EditText) findViewById(R.id.edt_fname);
		mEditTextLname = (EditText) findViewById(R.id.edt_lname);
		mEditTextDegree = (EditText) findViewById(R.id.edt_degree);
		mEditTextCAddress = (EditText) findViewById(R.id.edt_caddress);
		mEditTextCPhone = (EditText) findViewById(R.id.edt_cphone);
		mEditTextCPhoneISD = (EditText) findViewById(R.id.edt_cphoneisd);
		mEditTextCPhoneSTD = (EditText) findViewById(R.id.edt_cphonestd);
		mEditTextRAddress = (EditText) findViewById(R.id.edt_raddress);
		mEditTextRPhon = (EditText) findViewById(R.id.edt_rphones);
		mEditTextRPhonISD = (EditText) findViewById(R.id.edt_rphonesisd);
		mEditTextRPhonSTD = (EditText) findViewById(R.id.edt_rphonesstd);
		mEditTextMobile = (EditText) findViewById(R.id.edt_dmobile);
		mEditTextMobileISD = (EditText) findViewById(R.id.edt_dmobileisd);
		mEditTextEmail = (EditText) findViewById(R.id.edt_demails);
		mGetDoctors = new GetDoctors();
		mPostParseGet = new PostParseGet(DoctorActivity.this);
		mArrayListDoctorDatas = new ArrayList<DoctorData>();
		// The add icon shows the empty form in place of the list. The icon is hidden while the
		// form is open, and both ways back to the list reset mStringID, so a save from here adds a
		// doctor.
		mImageViewAddMember = (ImageView) findViewById(R.id.txt_add_new_contact);
		mImageViewAddMember.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Setting click to 2 makes back return to the list instead of finishing the
				// activity.
				click = 2;
				mScrollView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mImageViewAddMember.setVisibility(View.GONE);
				mTextViewTitle.setVisibility(View.GONE);
			}
		});
		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		// Falls back to "" when no key was stored, and that empty value is then sent with every
		// fetch, save and password change.
		mStringGetSecrateKey = getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");
		// Shows the user name held in the application class; tapping it opens the popup menu built
		// below.
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		QuickActionItem profileItem = new QuickActionItem(ID_PROFILE, "Profile");
		QuickActionItem logoutItem = new QuickActionItem(ID_LOGOUT, "Logout");
		QuickActionItem changePasswordItem = new QuickActionItem(ID_CHANGE_PASSWORD, "Change Password");

		// create quick action menu
		final QuickActionPopup quickActionPopup = new QuickActionPopup(DoctorActivity.this,
				LinearLayout.VERTICAL);
		// add actions to it
		quickActionPopup.addActionItem(profileItem);
		quickActionPopup.addActionItem(logoutItem);
		quickActionPopup.addActionItem(changePasswordItem);
		quickActionPopup.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
					public void onItemClick(QuickActionPopup source, int pos,
							int actionId) {
						// Each actionId selects one branch, and an id that matches none of the
						// three does nothing.
						if (actionId == ID_PROFILE) {
							Intent mIntent=new Intent(DoctorActivity.this, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);
						} else if (actionId == ID_LOGOUT) {
							// Logout blanks the stored name and password and resets both flags.
							// commit writes synchronously, so the login screen starts with the
							// cleared values already stored.
							SharedPreferences sp = getSharedPreferences(
									"MyPreferences", MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("profile", false);
							edit.putString("uname", "");
							edit.putBoolean("islog", false);
							edit.putString("pass", "");
							edit.commit();
							Intent mIntent = new Intent(DoctorActivity.this,
									LoginActivity.class);
							// NEW_TASK together with CLEAR_TASK starts the login screen in a fresh
							// task, so back from it cannot return here; finish also ends this
							// activity.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
							finish();
						}
						else if (actionId == ID_CHANGE_PASSWORD) {
							mDialogPin.setContentView(R.layout.dialog_reset);
							EditText oldPassEdit = (EditText) mDialogPin
									.findViewById(R.id.editText1);
							EditText newPassEdit = (EditText) mDialogPin
									.findViewById(R.id.editText2);
							EditText confirmPassEdit = (EditText) mDialogPin
									.findViewById(R.id.editText3);
							TextView mButtonSave = (TextView) mDialogPin
									.findViewById(R.id.dialog_save_unit);
							mButtonSave.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											// Stored in fields because changePass reads them later
											// on its background thread; they are written before
											// validation, so a rejected attempt still overwrites
											// them.
											mStringOldPass = oldPassEdit.getText()
													.toString().trim();
											mStringNewPass = newPassEdit.getText()
													.toString().trim();

											// Checks run in order and the first failure shows one
											// dialog and stops: old, new and confirm must each be
											// non-empty and at least 6 characters after trimming,
											// then confirm must equal new exactly and with case.
											// For example, new "Secret1" with confirm "secret1"
											// passes the length checks but fails the match.
											if (oldPassEdit.getText().toString()
													.trim().equalsIgnoreCase("")) {
												mAllMethods.ShowDialog(
														DoctorActivity.this,
														"Validation Error",
														"Enter Old Password",
														"Ok");
											} else if (oldPassEdit.getText()
													.toString().trim().length() < 6) {
												mAllMethods
														.ShowDialog(
																DoctorActivity.this,
																"Validation Error",
																"Enter Old Password at lest 6 charater",
																"Ok");
											} else if (newPassEdit.getText()
													.toString().trim()
													.equalsIgnoreCase("")) {
												mAllMethods.ShowDialog(
														DoctorActivity.this,
														"Validation Error",
														"Enter New Password",
														"Ok");
											} else if (newPassEdit.getText()
													.toString().trim().length() < 6) {
												mAllMethods
														.ShowDialog(
																DoctorActivity.this,
																"Validation Error",
																"Enter New Password at lest 6 charater",
																"Ok");
											} else if (confirmPassEdit
													.getText().toString().trim()
													.equalsIgnoreCase("")) {
												mAllMethods.ShowDialog(
														DoctorActivity.this,
														"Validation Error",
														"Enter Confirm Password",
														"Ok");
											} else if (confirmPassEdit
													.getText().toString().trim()
													.length() < 6) {
												mAllMethods
														.ShowDialog(
																DoctorActivity.this,
																"Validation Error",
																"Enter Confirm Password at lest 6 charater",
																"Ok");
											} else if (!confirmPassEdit
													.getText()
													.toString()
													.trim()
													.equals(
															newPassEdit
																	.getText()
																	.toString()
																	.trim())) {
												mAllMethods
														.ShowDialog(
																DoctorActivity.this,
																"Validation Error",
																"Enter new password not matching",
																"Ok");
											} else {
												// Only with a connection does the dialog close and
												// the request start; offline, the dialog stays open
												// with the typed values kept.
												if (mAllMethods.check_Internet()) {
													mDialogPin.dismiss();
													// The keyboard is hidden with the confirm field's
													// window token, since that field still has a token
													// right after the dialog is dismissed.
													InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.hideSoftInputFromWindow(
															confirmPassEdit
																	.getWindowToken(),
															0);
													new changePass()
															.execute();
												} else {
													mAllMethods.ShowDialog(
															DoctorActivity.this,
															"Validation Error",
															"Network not available",
															"Ok");
												}
											}
										}
									});

							mDialogPin.show();

						}
					}
				});
		quickActionPopup
				.setOnDismissListener(new QuickActionPopup.OnDismissListener() {

					public void onDismiss() {
					}
				});
		mTextViewMyAccount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				quickActionPopup.show(v);
			}
		});
		mTextViewLName = (TextView) findViewById(R.id.txt_lname);
		mTextViewFName = (TextView) findViewById(R.id.txt_fnnme);
		mTextViewSave = (TextView) findViewById(R.id.btn_save);
		// Html.fromHtml renders the asterisk in red after each label. The save checks below
		// require these three fields and also the clinic ISD and STD codes.
		mTextViewFName.setText(Html
				.fromHtml("First Name <font color='#EE0000'> * </font>"));
		mTextViewLName.setText(Html
				.fromHtml("Last Name <font color='#EE0000'> * </font>"));
		mTextViewDC.setText(Html
				.fromHtml("Clinic Phone No. <font color='#EE0000'> * </font>"));
		mTextViewSave.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Every field is copied before validation, so mString fields hold the latest typed
				// values even when a check then fails.
				mStringFname = mEditTextFname.getText().toString().trim();
				mStringLname = mEditTextLname.getText().toString().trim();
				mStringDegree = mEditTextDegree.getText().toString().trim();
				mStringCAddress = mEditTextCAddress.getText().toString().trim();
				mStringCPhone = mEditTextCPhone.getText().toString().trim();
				mStringCPhoneISD = mEditTextCPhoneISD.getText().toString()
						.trim();
				mStringCPhoneSTD = mEditTextCPhoneSTD.getText().toString()
						.trim();
				mStringRAddress = mEditTextRAddress.getText().toString().trim();
				mStringRPhon = mEditTextRPhon.getText().toString().trim();
				mStringRPhonISD = mEditTextRPhonISD.getText().toString().trim();
				mStringRPhonSTD = mEditTextRPhonSTD.getText().toString().trim();
				mStringMobile = mEditTextMobile.getText().toString().trim();
				mStringMobileISD = mEditTextMobileISD.getText().toString()
						.trim();
				mStringEmail = mEditTextEmail.getText().toString().trim();
				// Required in this order: first name, last name, clinic ISD, clinic STD, clinic
				// number. Degree, addresses, residence phone, mobile and email may be empty. The
				// first empty required field shows its message, and nothing is sent.
				if (mStringFname.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Enter first name", "Ok");
				} else if (mStringLname.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Enter last name", "Ok");
				}
				else if (mStringCPhoneISD.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Enter Clinic ISD no", "Ok");
				} else if (mStringCPhoneSTD.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Enter Clinic STD no.", "Ok");
				} else if (mStringCPhone.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Enter Clinic no.", "Ok");
				}
				else {
					if (mAllMethods.check_Internet()) {

						// mStringID, read in the background, decides whether the server adds or
						// edits the doctor.
						new AddDoctorAsync().execute();
					} else {
						mAllMethods.ShowDialog(DoctorActivity.this,
								"Validation Error", "Network not Available",
								"Ok");
					}

				}
			}
		});

		// The first load runs only when online; otherwise the list stays empty and the title keeps
		// the visibility the layout gave it.
		if (mAllMethods.check_Internet()) {
			new getDoctorAsyc().execute();
		} else {
			mAllMethods.ShowDialog(DoctorActivity.this, "Validation Error",
					"Network not Available", "Ok");
		}

	}

	/**
	 * Empties every form field but leaves mStringID and click alone; the callers reset those
	 * themselves.
	 */
	public void clearField() {
		mEditTextCAddress.setText("");
		mEditTextCPhone.setText("");
		mEditTextCPhoneISD.setText("");
		mEditTextCPhoneSTD.setText("");
		mEditTextDegree.setText("");
		mEditTextEmail.setText("");
		mEditTextFname.setText("");
		mEditTextLname.setText("");
		mEditTextMobile.setText("");
		mEditTextMobileISD.setText("");
		mEditTextRAddress.setText("");
		mEditTextRPhon.setText("");
		mEditTextRPhonISD.setText("");
		mEditTextRPhonSTD.setText("");
	}

	/**
	 * Reloads the list after a delete or a save. It opens no progress dialog of its own; it
	 * dismisses the one that deleteAsync or AddDoctorAsync left open when they started it.
	 */
	public class getDoctorAfterAsyc extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			mGetDoctors = (GetDoctors) mPostParseGet.getdoctor(mGetDoctors,
					mStringGetSecrateKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The dialog dismissed here is whichever one mProgressDialog points to, normally the
			// one opened by the delete or save that started this reload.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null reply leaves the list and title as they were; an empty member list shows the
			// title and removes the adapter.
			if (mGetDoctors != null) {
				if (mGetDoctors.getMember().size() > 0) {
					mTextViewTitle.setVisibility(View.GONE);
					mArrayListDoctorDatas = getDoctorList();
					if (mArrayListDoctorDatas.size() > 0) {
						mad = new MyAdapter(DoctorActivity.this,
								mArrayListDoctorDatas);
						mListView.setAdapter(mad);
					}
				} else {
					mTextViewTitle.setVisibility(View.VISIBLE);
					mListView.setAdapter(null);
				}
			}

		}
	}

	/**
	 * The first load, started from onCreate. It works like getDoctorAfterAsyc but opens its own
	 * progress dialog.
	 */
	public class getDoctorAsyc extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(DoctorActivity.this, "Wait",
					"Loading");

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The previous mGetDoctors and the secret key go in, and the result replaces the
			// field, which onPostExecute reads on the UI thread.
			mGetDoctors = (GetDoctors) mPostParseGet.getdoctor(mGetDoctors,
					mStringGetSecrateKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// An empty reply clears the list and shows the title; a null reply changes nothing on
			// screen.
			if (mGetDoctors != null) {
				if (mGetDoctors.getMember().size() > 0) {
					mTextViewTitle.setVisibility(View.GONE);
					mArrayListDoctorDatas = getDoctorList();
					if (mArrayListDoctorDatas.size() > 0) {
						mad = new MyAdapter(DoctorActivity.this,
								mArrayListDoctorDatas);
						mListView.setAdapter(mad);
					}
				} else {
					mTextViewTitle.setVisibility(View.VISIBLE);
					mListView.setAdapter(null);
				}
			}

		}
	}

	/**
	 * Sends the old and new password. On the exact "Password Updated." message it clears the
	 * stored credentials and goes back to the login screen. Any message but the first two says
	 * the password has not been updated.
	 */
	public class changePass extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(DoctorActivity.this, "Wait",
					"Loading..");

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Sends the key with the two trimmed passwords that the dialog's save click stored
			// before starting this task.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.changePassword(
					mGetSecrateKey, mStringGetSecrateKey, mStringOldPass,
					mStringNewPass);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null reply only closes the progress dialog, with no message.
			if (mGetSecrateKey != null) {
				// The server's message text is matched ignoring case only; any other wording, or a
				// failed request, says the password has not been updated.
				if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Password Updated.")) {
					Toast.makeText(DoctorActivity.this,
							"Password updated successfully", Toast.LENGTH_LONG)
							.show();
					// Clears the stored profile flag, name and password. Unlike the logout branch,
					// the islog flag is not written here.
					SharedPreferences sp = getSharedPreferences("MyPreferences",
							MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("profile", false);
					edit.putString("uname", "");
					edit.putString("pass", "");
					edit.commit();
					Intent mIntent = new Intent(DoctorActivity.this,
							LoginActivity.class);
					// Same flags as logout, so the new login screen replaces the whole task; this
					// activity is not finished explicitly, but clearing the task removes it.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
				} else if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Current Password is Wrong.")) {
					Toast.makeText(DoctorActivity.this,
							"Current password is wrong.", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(DoctorActivity.this,
							"Password has not been updated.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Deletes the doctor whose id is in mStringDeleteID. The progress dialog is left open on
	 * success and closed by the refresh that follows; otherwise it is closed here.
	 */
	public class deleteAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(DoctorActivity.this, "Wait",
					"Deleting Doctor");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the id is sent with this request, not the secret key.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.deleteDoctor(
					mGetSecrateKey, mStringDeleteID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A "pass" result, in any case, means the doctor was deleted, and the list is then
			// reloaded.
			if (mGetSecrateKey.getResult().equalsIgnoreCase("pass")) {
				Toast.makeText(DoctorActivity.this,
						"Doctor deleted successfully", Toast.LENGTH_SHORT)
						.show();
				// Online, the reload closes the dialog still open from onPreExecute. Offline, it
				// is closed here, and the deleted row stays listed until the next load.
				if (mAllMethods.check_Internet()) {
					new getDoctorAfterAsyc().execute();
				} else {
					mProgressDialog.dismiss();
					mAllMethods.ShowDialog(DoctorActivity.this,
							"Validation Error", "Network not Available", "Ok");
				}
			} else {
				mProgressDialog.dismiss();
				mAllMethods.ShowDialog(DoctorActivity.this, "Validation Error",
						"Doctor not deleted", "OK");
			}
		}
	}

	public class AddDoctorAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(DoctorActivity.this, "Wait",
					"Loading");

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Phones go as ISD, STD, then number for the clinic and residence, then mobile ISD and
			// number; mStringID is empty for an add and holds the edited doctor's id otherwise.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.addDoctor(
					mGetSecrateKey, mStringID, mStringGetSecrateKey,
					mStringFname, mStringLname, mStringDegree, mStringCAddress,
					mStringCPhoneISD, mStringCPhoneSTD, mStringCPhone,
					mStringRAddress, mStringRPhonISD, mStringRPhonSTD,
					mStringRPhon, mStringMobileISD, mStringMobile, mStringEmail);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mGetSecrateKey != null) {
				// On "pass", the form is cleared, the list view returns and the reload is started,
				// which also closes the progress dialog.
				if (mGetSecrateKey.getResult().equalsIgnoreCase("pass")) {
					clearField();
					// The message is chosen from mStringID before it is reset a few lines below.
					if (mStringID.equalsIgnoreCase("")) {
						Toast.makeText(DoctorActivity.this,
								"Doctor added successfully", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DoctorActivity.this,
								"Doctor edited successfully", Toast.LENGTH_SHORT).show();
					}

					mImageViewAddMember.setVisibility(View.VISIBLE);
					mStringID = "";
					click = 1;
					mScrollView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					if (mAllMethods.check_Internet()) {
						new getDoctorAfterAsyc().execute();
					} else {
						mProgressDialog.dismiss();
						mAllMethods.ShowDialog(DoctorActivity.this,
								"Validation Error", "Network not Available",
								"Ok");
					}

				} else {
					// On failure the dialog is closed here. Only a "fail" result shows the
					// server's reason, and any other result closes without a message, leaving the
					// form open with its values.
					mProgressDialog.dismiss();
					if (mGetSecrateKey.getResult().equalsIgnoreCase("fail")) {
						mAllMethods.ShowDialog(DoctorActivity.this,
								"Validation Error", mGetSecrateKey.getReason()
										.toString(), "OK");
					}
				}
			} else {
				// A null reply closes the dialog and leaves the form open.
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Lists one row per doctor. The row buttons write into the activity's fields and start its
	 * tasks, so the adapter needs to be an inner class.
	 */
	public class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<DoctorData> mList;
		Activity mActivity;

		public MyAdapter(DoctorActivity doctorActivity, ArrayList<DoctorData> doctorList) {
			mList = doctorList;
			mActivity = doctorActivity;
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * Returns the position itself rather than a doctor; the click handlers read mList by
		 * position instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through convertView, so each call sets the text and attaches new
		 * listeners that capture this row's position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_member, parent, false);
			}
			TextView mTextView = (TextView) convertView.findViewById(R.id.txt_name);
			TextView mTextViewMObile = (TextView) convertView
					.findViewById(R.id.txt_mobile);
			TextView mTextViewMail = (TextView) convertView.findViewById(R.id.txt_mail);
			ImageView mImageViewEdit = (ImageView) convertView
					.findViewById(R.id.img_edit);
			ImageView mImageViewDelete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			// Edit copies every field of the doctor into the form and stores its id in mStringID,
			// so the next save edits that doctor.
			mImageViewEdit.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					click = 2;
					mImageViewAddMember.setVisibility(View.GONE);
					mStringID = mList.get(position).getId();
					mScrollView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mEditTextFname.setText(mList.get(position).getFname());
					mEditTextCAddress
							.setText(mList.get(position).getAddress());
					mEditTextDegree.setText(mList.get(position).getDegree());
					mEditTextEmail.setText(mList.get(position).getEmail());
					mEditTextLname.setText(mList.get(position).getLname());
					mEditTextRAddress.setText(mList.get(position)
							.getRes_address());
					mEditTextMobile.setText(mList.get(position).getMobile());
					mEditTextMobileISD.setText(mList.get(position)
							.getMobileisd());
					mEditTextCPhone.setText(mList.get(position).getPhone());
					mEditTextCPhoneISD.setText(mList.get(position)
							.getPhoneisd());
					mEditTextCPhoneSTD.setText(mList.get(position)
							.getPhonestd());
					mEditTextRPhon
							.setText(mList.get(position).getRes_phone());
					mEditTextRPhonISD.setText(mList.get(position)
							.getRes_phoneisd());
					mEditTextRPhonSTD.setText(mList.get(position)
							.getRes_phonestd());

				}
			});
			// Delete asks first. Only "Yes" sets mStringDeleteID and starts deleteAsync when
			// online, and "No" just closes the dialog.
			mImageViewDelete.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							DoctorActivity.this);

					// set title
					alertDialogBuilder.setTitle("Validation Error");

					// set dialog message
					alertDialogBuilder
							.setMessage("Are you sure you want to delete this doctor?")
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											mStringDeleteID = mList.get(
													position).getId();
											if (mAllMethods.check_Internet()) {
												new deleteAsync().execute();
											} else {
												mAllMethods
														.ShowDialog(
																DoctorActivity.this,
																"Validation Error",
																"Network not Available",
																"Ok");
											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
											// the dialog box and do nothing
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});
			// Shown as first and last name joined by a single space.
			mTextView.setText(mList.get(position).getFname() + " "
					+ mList.get(position).getLname());
			// The ISD, STD and number are joined with no separators: "1", "212" and "5550100"
			// become "12125550100", and the dialer gets the same string.
			mTextViewMObile.setText(mList.get(position).getPhoneisd()
					+ mList.get(position).getPhonestd()
					+ mList.get(position).getPhone());
			mTextViewMObile.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Each tap's listener replaces the last one; it is what relaunches the app
					// after the call ends.
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					if (phoneListener != null) {
						telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
					}
					phoneListener = new PhoneCallListener();
					telephonyManager.listen(phoneListener,
							PhoneStateListener.LISTEN_CALL_STATE);

					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to start the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri
							.parse("tel:"
									+ mList.get(position).getPhoneisd()
									+ mList.get(position).getPhonestd()
									+ mList.get(position).getPhone()));
					startActivity(callIntent);
				}
			});
			mTextViewMail.setText(mList.get(position).getEmail());
			// The email line is filled in and then hidden, so its click listener only takes effect
			// if the view is shown.
			mTextViewMail.setVisibility(View.GONE);
			mTextViewMail.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The mail intent goes through a chooser with the doctor's address and an
					// empty subject and body.
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { mList.get(position).getEmail() });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(emailIntent,
							"Send mail...").setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			return convertView;
		}
	}

	/**
	 * @return a copy of the doctors from the last server response
	 */
	public ArrayList<DoctorData> getDoctorList() {
		// Makes a new DoctorData for each member and copies its fields one by one, so a later
		// reload does not change rows that an older adapter holds. With no members, it returns an
		// empty list.
		ArrayList<DoctorData> mArrayList = new ArrayList<DoctorData>();

		for (int i = 0; i < mGetDoctors.getMember().size(); i++) {
			DoctorData data = new DoctorData();
			data.setId(mGetDoctors.getMember().get(i).getId());
			data.setAddress(mGetDoctors.getMember().get(i).getAddress());
			data.setDegree(mGetDoctors.getMember().get(i).getDegree());
			data.setEmail(mGetDoctors.getMember().get(i).getEmail());
			data.setFname(mGetDoctors.getMember().get(i).getFname());
			data.setLname(mGetDoctors.getMember().get(i).getLname());
			data.setMobile(mGetDoctors.getMember().get(i).getMobile());
			data.setMobileisd(mGetDoctors.getMember().get(i).getMobileisd());
			data.setPhone(mGetDoctors.getMember().get(i).getPhone());
			data.setPhoneisd(mGetDoctors.getMember().get(i).getPhoneisd());
			data.setPhonestd(mGetDoctors.getMember().get(i).getPhonestd());
			data.setRes_address(mGetDoctors.getMember().get(i).getRes_address());
			data.setRes_phone(mGetDoctors.getMember().get(i).getRes_phone());
			data.setRes_phonestd(mGetDoctors.getMember().get(i)
					.getRes_phonestd());
			data.setRes_phoneisd(mGetDoctors.getMember().get(i)
					.getRes_phoneisd());
			mArrayList.add(data);
		}

		return mArrayList;
	}

	public class PhoneCallListener extends PhoneStateListener {

		/**
		 * True from an OFFHOOK state until the following IDLE, which is when the app is
		 * relaunched.
		 */
		boolean isPhoneCalling = false;

		String LOG_TAG = "LOGGING 123";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (TelephonyManager.CALL_STATE_RINGING == state) {
				// phone ringing
				Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
			}

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// active
				Log.i(LOG_TAG, "OFFHOOK");

				isPhoneCalling = true;
			}

			if (TelephonyManager.CALL_STATE_IDLE == state) {
				// run when class initial and phone call ended,
				// need detect flag from CALL_STATE_OFFHOOK
				Log.i(LOG_TAG, "IDLE");

				if (isPhoneCalling) {

					Log.i(LOG_TAG, "restart app");

					// restart app
					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					// Stop listening, so a later call does not relaunch the app again.
					isPhoneCalling = false;
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
							PhoneStateListener.LISTEN_NONE);
				}

			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The focus is read before dispatch because handling the touch may move focus to another
		// view.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		// hide the keyboard when a touch ends outside the focused text field
		if (v instanceof EditText) {
			// The focus is read again after dispatch, and that view is the one the touch is tested
			// against.
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns raw screen coordinates into coordinates in the field's parent, the frame of
			// getLeft and getRight. For example, with getLeft 16, screen x 40 and raw x 30, x = 30
			// + 16 − 40 = 6, which is below 16, so the touch is outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Only ACTION_UP is tested, so a touch that starts in the field and ends outside still
			// hides the keyboard.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);

			}
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Stops the last call listener so that a call ending after this screen is gone cannot
		// relaunch the app.
		if (phoneListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * With the list showing, back finishes the activity. With the form showing, it returns to the
	 * list, clears the form and resets the edit id; the title shows if the last loaded list was
	 * empty.
	 */
	public void onBackPressed() {
		if (click == 1) {
			finish();
		} else if (click == 2) {
			mScrollView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mImageViewAddMember.setVisibility(View.VISIBLE);
			clearField();
			if (mArrayListDoctorDatas.size() > 0) {
				mTextViewTitle.setVisibility(View.GONE);
			} else {
				mTextViewTitle.setVisibility(View.VISIBLE);
			}
			mStringID = "";
			click = 1;

		}
	}

}
