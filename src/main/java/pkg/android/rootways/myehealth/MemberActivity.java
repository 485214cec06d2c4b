/*
 * Lists the account's family members and lets the user add, edit and delete them through
 * PostParseGet calls run on AsyncTasks. Each list and save request sends the key read from shared
 * preferences in onCreate. The form's values go to AddMemberAsync as positional arguments. The
 * names, gender, edit id and delete id travel through fields that are set before the task starts.
 * After a successful save or delete the list is fetched again, and showList puts the form back in
 * add mode.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetMembers;
import pkg.android.rootways.myehealth.parser.GetMembers.MemberData;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

/**
 * Screen for listing, adding, editing and deleting family members. As on DoctorActivity, the
 * list and the form share one screen and are swapped by visibility, with the mode in click.
 */
public class MemberActivity extends Activity {
	ImageView mImageViewAddMember, mImageViewBack;
	TextView mTextViewMyAccount, mTextViewTitle, mTextViewSave, mTextViewDob,
			mTextViewFName, mTextViewLName;
	EditText mEditTextUID, mEditTextFname, mEditTextLname, mEditTextBloodGroup,
			mEditTextMarkOnBody, mEditTextAllergy, mEditTextDisease,
			mEditTextInherit, mEditTextProfession, mEditTextWorkAdd,
			mEditTextPhoneISD, mEditTextPhoneSTD, mEditTextPhone,
			mEditTextMobileISD, mEditTextMobile, mEditTextEmail;
	RadioGroup mRadioGroup;
	ListView mListView;
	ScrollView mScrollView;
	PostParseGet mPostParseGet;
	GetSecrateKey mGetSecrateKey;
	GetMembers mGetMembers;
	ProgressDialog mProgressDialog;
	AllMethods mAllMethods;
	/**
	 * Replaced by a new list on each load; showList reads its size to decide whether the no-member
	 * text shows.
	 */
	ArrayList<MemberData> mArrayListMemberDatas = new ArrayList<MemberData>();

	/** 1 while the list is shown, 2 while the add or edit form is shown. */
	int click = 1;
	/** Empty while the form adds a member; the member's id while it edits one. */
	String mStringID = "", mStringDeleteID = "", mStringGetSecrateKey = "",
			mStringGender = "", mStringFname = "", mStringLname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_layout);
		mAllMethods = new AllMethods(this);
		mPostParseGet = new PostParseGet(this);
		mGetSecrateKey = new GetSecrateKey();
		mGetMembers = new GetMembers();
		// The stored key is read once here and sent with each list and save request from this
		// screen.
		mStringGetSecrateKey = getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");

		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		mTextViewTitle = (TextView) findViewById(R.id.txt_no_member);
		mListView = (ListView) findViewById(R.id.list);
		mScrollView = (ScrollView) findViewById(R.id.scl);
		mEditTextUID = (EditText) findViewById(R.id.edt_id);
		mEditTextFname = (EditText) findViewById(R.id.edt_fname);
		mEditTextLname = (EditText) findViewById(R.id.edt_lname);
		mRadioGroup = (RadioGroup) findViewById(R.id.rad_group);
		mTextViewDob = (TextView) findViewById(R.id.txt_dob);
		mEditTextBloodGroup = (EditText) findViewById(R.id.edt_blood_group);
		mEditTextMarkOnBody = (EditText) findViewById(R.id.edt_mark_on_body);
		mEditTextAllergy = (EditText) findViewById(R.id.edt_allergy);
		mEditTextDisease = (EditText) findViewById(R.id.edt_disease);
		mEditTextInherit = (EditText) findViewById(R.id.edt_inherit);
		mEditTextProfession = (EditText) findViewById(R.id.edt_profession);
		mEditTextWorkAdd = (EditText) findViewById(R.id.edt_work_add);
		mEditTextPhoneISD = (EditText) findViewById(R.id.edt_phoneisd);
		mEditTextPhoneSTD = (EditText) findViewById(R.id.edt_phonestd);
		mEditTextPhone = (EditText) findViewById(R.id.edt_phone);
		mEditTextMobileISD = (EditText) findViewById(R.id.edt_misd);
		mEditTextMobile = (EditText) findViewById(R.id.edt_mobile);
		mEditTextEmail = (EditText) findViewById(R.id.edt_mail);
		mTextViewFName = (TextView) findViewById(R.id.txt_fanme);
		mTextViewLName = (TextView) findViewById(R.id.txt_lanme);
		// The red asterisk marks the two fields the save button requires.
		mTextViewFName.setText(Html
				.fromHtml("First Name <font color='#EE0000'> * </font>"));
		mTextViewLName.setText(Html
				.fromHtml("Last Name <font color='#EE0000'> * </font>"));

		mImageViewBack = (ImageView) findViewById(R.id.img_back);
		mImageViewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// CLEAR_TOP goes back to a dashboard already in the task and drops the screens
				// above it, this one included.
				Intent mIntent = new Intent(MemberActivity.this,
						DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mImageViewAddMember = (ImageView) findViewById(R.id.txt_add_new_contact);
		mImageViewAddMember.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showForm();
			}
		});

		findViewById(R.id.ll_date).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picked birth date is written as d/m/yyyy into the text that save sends as
				// v[1].
				mAllMethods.ShowDateDialog(MemberActivity.this, mTextViewDob);
			}
		});

		mTextViewSave = (TextView) findViewById(R.id.btn_save);
		mTextViewSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Names and gender go into fields because AddMemberAsync reads them from the
				// activity, not from its arguments.
				mStringFname = mEditTextFname.getText().toString().trim();
				mStringLname = mEditTextLname.getText().toString().trim();
				// Any checked button other than female counts as Male, and so does having none
				// checked.
				mStringGender = mRadioGroup.getCheckedRadioButtonId() == R.id.female ? "Female"
						: "Male";
				// The checks run in order and only the first failure is reported.
				if (mStringFname.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(MemberActivity.this,
							"Validation Error", "Enter first name", "Ok");
				} else if (mStringLname.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(MemberActivity.this,
							"Validation Error", "Enter last name", "Ok");
				} else if (mAllMethods.check_Internet()) {
					// The order here is the contract with AddMemberAsync: 15 values read as
					// v[0]..v[14], where v[0] is the id field, v[1] the birth date and v[14] the
					// email.
					new AddMemberAsync().execute(text(mEditTextUID),
							text(mTextViewDob), text(mEditTextBloodGroup),
							text(mEditTextMarkOnBody), text(mEditTextAllergy),
							text(mEditTextDisease), text(mEditTextInherit),
							text(mEditTextProfession), text(mEditTextWorkAdd),
							text(mEditTextPhoneISD), text(mEditTextPhoneSTD),
							text(mEditTextPhone), text(mEditTextMobileISD),
							text(mEditTextMobile), text(mEditTextEmail));
				} else {
					mAllMethods.ShowDialog(MemberActivity.this,
							"Validation Error", "Network not Available", "Ok");
				}
			}
		});

		loadMembers();
	}

	/**
	 * Trimmed text of a field, so a field holding only spaces reads as empty; TeartementActivity
	 * uses it too.
	 */
	static String text(TextView mTextView) {
		return mTextView.getText().toString().trim();
	}

	/**
	 * Runs at start and after each successful save or delete; without a network the current list
	 * stays as it is.
	 */
	void loadMembers() {
		if (mAllMethods.check_Internet()) {
			new getMemberAsyc().execute();
		} else {
			mAllMethods.ShowDialog(MemberActivity.this, "Validation Error",
					"Network not Available", "Ok");
		}
	}

	/**
	 * Leaves mStringID and the fields alone: the add button relies on showList having emptied
	 * them, and the edit click fills them after this call.
	 */
	void showForm() {
		click = 2;
		mScrollView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mImageViewAddMember.setVisibility(View.GONE);
		mTextViewTitle.setVisibility(View.GONE);
	}

	/** Back to the list with an empty form; the next save adds. */
	void showList() {
		click = 1;
		mStringID = "";
		clearField();
		mScrollView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mImageViewAddMember.setVisibility(View.VISIBLE);
		// The no-member text comes back only if the last load gave no rows.
		mTextViewTitle.setVisibility(mArrayListMemberDatas.size() > 0 ? View.GONE
				: View.VISIBLE);
	}

	public void clearField() {
		for (TextView mTextView : new TextView[] { mEditTextUID, mEditTextFname,
				mEditTextLname, mTextViewDob, mEditTextBloodGroup,
				mEditTextMarkOnBody, mEditTextAllergy, mEditTextDisease,
				mEditTextInherit, mEditTextProfession, mEditTextWorkAdd,
				mEditTextPhoneISD, mEditTextPhoneSTD, mEditTextPhone,
				mEditTextMobileISD, mEditTextMobile, mEditTextEmail }) {
			mTextView.setText("");
		}
		// Resets gender to male, the same value save uses when nothing is checked.
		mRadioGroup.check(R.id.male);
	}

	@Override
	public void onBackPressed() {
		// Back from the form returns to the list; back from the list closes the screen.
		if (click == 1) {
			finish();
		} else {
			showList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so the dialog is not left on a window that is going away.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Fetches the member list; the returned object replaces mGetMembers and is read on the UI
	 * thread in onPostExecute.
	 */
	public class getMemberAsyc extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(MemberActivity.this, "Wait",
					"Loading");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The parser object is passed in and the returned one is kept; a null return leaves
			// the list unchanged.
			mGetMembers = (GetMembers) mPostParseGet.getmember(mGetMembers,
					mStringGetSecrateKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetMembers != null) {
				// The adapter gets its own ArrayList built from the parser's list.
				mArrayListMemberDatas = new ArrayList<MemberData>(mGetMembers.getMember());
				if (mArrayListMemberDatas.size() > 0) {
					mTextViewTitle.setVisibility(View.GONE);
					mListView.setAdapter(new MyAdapter(mArrayListMemberDatas));
				} else {
					mTextViewTitle.setVisibility(View.VISIBLE);
					// A null adapter empties the list view so rows from an earlier load are not
					// shown.
					mListView.setAdapter(null);
				}
			}
		}
	}

	/** Adds a member when mStringID is empty, otherwise updates that member. */
	public class AddMemberAsync extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(MemberActivity.this, "Wait",
					"Loading");
		}

		@Override
		protected Void doInBackground(String... v) {
			// Positional call: edit id, key, the id field, the two names and gender from fields,
			// then v[1]..v[14]. An empty mStringID means add, as the toast below assumes.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.addmember(mGetSecrateKey,
					mStringID, mStringGetSecrateKey, v[0], mStringFname,
					mStringLname, mStringGender, v[1], v[2], v[3], v[4], v[5],
					v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetSecrateKey != null) {
				if (mGetSecrateKey.getResult().equalsIgnoreCase("pass")) {
					// mStringID is read before showList empties it, so the toast still tells an
					// add from an edit.
					Toast.makeText(MemberActivity.this,
							mStringID.equalsIgnoreCase("") ? "Member added successfully"
									: "Member edited successfully", Toast.LENGTH_SHORT).show();
					// showList returns to add mode and clears the form, then the reload shows the
					// change.
					showList();
					loadMembers();
				} else {
					// The server's reason is shown as it came back.
					mAllMethods.ShowDialog(MemberActivity.this,
							"Validation Error", mGetSecrateKey.getReason(), "OK");
				}
			}
		}
	}

	/**
	 * Deletes the member whose id the row's delete click put in mStringDeleteID; it starts only
	 * from the confirm dialog's Yes.
	 */
	public class deleteAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(MemberActivity.this, "Wait",
					"Deleting Member");
		}

		@Override
		protected Void doInBackground(Void... params) {
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.deleteMember(
					mGetSecrateKey, mStringDeleteID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetSecrateKey.getResult().equalsIgnoreCase("pass")) {
				Toast.makeText(MemberActivity.this, "Member deleted successfully",
						Toast.LENGTH_SHORT).show();
				// A successful delete only reloads the list; the form's state is not touched.
				loadMembers();
			} else {
				mAllMethods.ShowDialog(MemberActivity.this, "Validation Error",
						"Member not deleted", "OK");
			}
		}
	}

	/**
	 * Each row shows the name, the mobile number with its ISD prefix, and the email; its edit and
	 * delete icons act on that row's member.
	 */
	public class MyAdapter extends ArrayAdapter<MemberData> {

		public MyAdapter(ArrayList<MemberData> memberList) {
			super(MemberActivity.this, R.layout.row_member, memberList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, so the listeners below are set again each time and point
			// at the current item.
			if (convertView == null) {
				convertView = LayoutInflater.from(MemberActivity.this).inflate(
						R.layout.row_member, parent, false);
			}
			final MemberData data = getItem(position);
			((TextView) convertView.findViewById(R.id.txt_name)).setText(data
					.getFname() + " " + data.getLname());
			((TextView) convertView.findViewById(R.id.txt_mobile)).setText(data
					.getMobileisd() + data.getMobile());
			((TextView) convertView.findViewById(R.id.txt_mail)).setText(data
					.getEmail());
			convertView.findViewById(R.id.img_edit).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							// showForm first, then mStringID, so the next save updates this
							// member. A gender other than Female, ignoring case, checks the male
							// button.
							showForm();
							mStringID = data.getId();
							mEditTextUID.setText(data.getUid());
							mEditTextFname.setText(data.getFname());
							mEditTextLname.setText(data.getLname());
							((RadioButton) findViewById(data.getGender()
									.equalsIgnoreCase("Female") ? R.id.female
									: R.id.male)).setChecked(true);
							mTextViewDob.setText(data.getBirthdate());
							mEditTextBloodGroup.setText(data.getBloodgroup());
							mEditTextMarkOnBody.setText(data.getBodymark());
							mEditTextAllergy.setText(data.getAllergy());
							mEditTextDisease.setText(data.getDisease());
							mEditTextInherit.setText(data.getIn_disease());
							mEditTextProfession.setText(data.getProfession());
							mEditTextWorkAdd.setText(data.getAddress());
							mEditTextPhoneISD.setText(data.getPhoneisd());
							mEditTextPhoneSTD.setText(data.getPhonestd());
							mEditTextPhone.setText(data.getPhone());
							mEditTextMobileISD.setText(data.getMobileisd());
							mEditTextMobile.setText(data.getMobile());
							mEditTextEmail.setText(data.getEmail());
						}
					});
			convertView.findViewById(R.id.img_delete).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							// The id is stored first because deleteAsync reads it from the field.
							// A new task is built for each click because a task runs only once.
							mStringDeleteID = data.getId();
							mAllMethods.ShowConfirmDialog(MemberActivity.this,
									"Are you sure you want to delete this member?", new deleteAsync());
						}
					});
			return convertView;
		}
	}
}
