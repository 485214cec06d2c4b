/*
 * Runs a sign-up screen. On creation it wires the form and, if the network check passes, starts
 * LogData, which fetches countries through PostParseGet; InsertLogData then copies them with
 * getCountryList into the spinner's adapter. Picking a country stores its id and copies its ISD
 * code into both ISD fields. Tapping save reads every field, checks them in a fixed order and
 * shows the first failing rule in a dialog; if all pass it starts MemberRegister, which posts the
 * form and, unless the result is "fail", saves login state to shared preferences and opens
 * DashboardActivity.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetCategory;
import pkg.android.rootways.myehealth.parser.GetCategory.CatData;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.parser.GetState;

public class RegisterActivity extends Activity {

	ImageView mImageViewBack;
	AllMethods mAllMethods;
	TextView mTextViewUName, mTextViewPass, mTextViewRePas, mTextViewFName,
			mTextViewMObileNo, mTextViewPhoner, mTextViewTers, mTextViewSave;

	EditText mEditTextUname, mEditTextFullName, mEditTextPassword,
			mEditTextMobile, mEditTextMobileISD, mEditTextPhone,
			mEditTextPhoneISD, mEditTextPhoneSTD, mEditTextRePassword;
	
	Spinner mSpinnerCountry;

	/**
	 * Shared form state: the spinner listener and the save click write these, and MemberRegister's
	 * background thread reads them. mStringGetCide stays empty if no country is ever selected.
	 */
	String mStringGetUname = "", mStringGetPass = "", mStringGetrePass = "",
			mStringGetMobile = "", mStringGetMobileISD = "",
			mStringGetPhone = "", mStringGetPhoneISD = "",
			mStringGetPhoneSTD = "", mStringGetFName = "",mStringGetCide="";

	ProgressDialog mProgressDialog;
	PostParseGet mPostParseGet;
	GetSecrateKey mGetSecrateKey;

	CheckBox mCheckBox;

	GetCategory mGetCategory;
	GetState mGetState;
	ArrayList<CatData> mArrayListCountry;
	MyAdapter mAd;

	/**
	 * Mirrors the terms checkbox; the save handler refuses to register while this is false.
	 */
	boolean isTermsAccepted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_layout);

		mCheckBox = (CheckBox) findViewById(R.id.chk_terms);
		mTextViewTers = (TextView) findViewById(R.id.txt_terms);
		
		mCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isTermsAccepted = true;
						} else {
							isTermsAccepted = false;
						}
					}

				});

		mTextViewTers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.clinic-portal.example/terms_and_conditions"));

				startActivity(browserIntent);
			}
		});
		
		mTextViewMObileNo = (TextView) findViewById(R.id.txt_mobile);
		mTextViewPhoner = (TextView) findViewById(R.id.txt_phone);

		mImageViewBack = (ImageView) findViewById(R.id.img_back);
		mTextViewFName = (TextView) findViewById(R.id.txt_fname);
		mTextViewPass = (TextView) findViewById(R.id.txt_passs);
		mTextViewRePas = (TextView) findViewById(R.id.txt_repasss);
		mTextViewUName = (TextView) findViewById(R.id.txt_uname);

		// A red asterisk marks the fields the save handler requires; the phone label gets none
		// because phone, phone ISD and STD are never checked.
		mTextViewFName
				.setText(Html
						.fromHtml("Full Name<font color='#EE0000'> * </font>"));
		mTextViewPass
				.setText(Html
						.fromHtml("Password<font color='#EE0000'> * </font>"));
		mTextViewRePas
				.setText(Html
						.fromHtml("Re-enter Password<font color='#EE0000'> * </font>"));
		mTextViewUName
				.setText(Html
						.fromHtml("Username<font color='#EE0000'> * </font>"));
		mTextViewMObileNo
				.setText(Html
						.fromHtml("Mobile No.<font color='#EE0000'> * </font>"));

		mAllMethods = new AllMethods(this);
		mEditTextUname = (EditText) findViewById(R.id.edt_uname);
		mEditTextFullName = (EditText) findViewById(R.id.edt_fname);
		mEditTextPassword = (EditText) findViewById(R.id.edt_pass);
		mEditTextMobile = (EditText) findViewById(R.id.edt_mobile);
		mEditTextMobileISD = (EditText) findViewById(R.id.edt_misd);
		mEditTextPhone = (EditText) findViewById(R.id.edt_phone);
		mEditTextPhoneISD = (EditText) findViewById(R.id.edt_phoneisd);
		mEditTextPhoneSTD = (EditText) findViewById(R.id.edt_phonestd);
		mEditTextRePassword = (EditText) findViewById(R.id.edt_repass);
		mSpinnerCountry = (Spinner) findViewById(R.id.spn_country);
		mTextViewSave = (TextView) findViewById(R.id.dialog_save_unit);
		
		
		mGetSecrateKey = new GetSecrateKey();
		mArrayListCountry = new ArrayList<CatData>();
		mGetCategory = new GetCategory();
		mGetState = new GetState();

		mPostParseGet = new PostParseGet(this);

		// Countries load only if the device is online at creation; otherwise the spinner never
		// gets an adapter and only the network dialog is shown.
		if (mAllMethods.check_Internet()) {
			new LogData().execute();
		} else {
			mAllMethods.ShowDialog(this, "Validation Error",
					"Network not Available", "Ok");
		}

		mSpinnerCountry.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mArrayListCountry, the same list handed to MyAdapter, so
				// spinner rows and list entries line up. Each selection overwrites whatever the
				// user typed in both ISD fields.
				mStringGetCide = mArrayListCountry.get(position).getId();
				mStringGetPhoneISD = mArrayListCountry.get(position).getIsd_code();
				mStringGetMobileISD = mArrayListCountry.get(position).getIsd_code();
				
				mEditTextPhoneISD.setText(mStringGetPhoneISD);
				mEditTextMobileISD.setText(mStringGetMobileISD);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		mTextViewSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Values are re-read from the views on every click, so an ISD code typed after
				// choosing a country replaces the one the listener set.
				mStringGetFName = mEditTextFullName.getText().toString().trim();
				mStringGetMobile = mEditTextMobile.getText().toString().trim();
				mStringGetMobileISD = mEditTextMobileISD.getText().toString().trim();
				mStringGetPass = mEditTextPassword.getText().toString().trim();
				mStringGetPhone = mEditTextPhone.getText().toString().trim();
				mStringGetPhoneISD = mEditTextPhoneISD.getText().toString().trim();
				mStringGetPhoneSTD = mEditTextPhoneSTD.getText().toString().trim();
				mStringGetrePass = mEditTextRePassword.getText().toString().trim();
				mStringGetUname = mEditTextUname.getText().toString().trim();
				
				// Checks stop at the first failure. For example, password "abc12" with an
				// identical re-entry fails the 6-character rule before the match or name checks
				// run. The match check uses equals, so it is case-sensitive.
				if (mStringGetUname.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter username", "Ok");
				} else if (mStringGetPass.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter password", "Ok");
				} else if (mStringGetPass.length() < 6) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter password at least 6 charater", "Ok");
				} else if (mStringGetrePass.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter repassword", "Ok");
				} else if (mStringGetrePass.length() < 6) {
					mAllMethods
							.ShowDialog(RegisterActivity.this, "Validation",
									"Enter repassword at least 6 charater",
									"Ok");
				} else if (!mStringGetrePass
						.equals(mStringGetPass)) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"password not matching", "Ok");
				} else if (mStringGetFName.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter full name", "Ok");
				}  else if (mStringGetMobileISD.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter Mobile isd no.", "Ok");
				} else if (mStringGetMobile.equalsIgnoreCase("")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							"Enter Mobile no.", "Ok");
				}  else if(!isTermsAccepted){
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation Error",
							"Please accept terms and conditions", "Ok");
				} else {
					// The network is checked again at submit time, since it may have dropped after
					// the screen opened.
					if (mAllMethods.check_Internet()) {
						new MemberRegister().execute();
					} else {
						mAllMethods.ShowDialog(RegisterActivity.this,
								"Validation Error", "Network not Available",
								"Ok");
					}
				}
			}
		});

	}

	/**
	 * Posts the registration through PostParseGet.register, which returns the updated
	 * GetSecrateKey. onPostExecute decides the outcome only from PostParseGet's error flags and
	 * the result string.
	 */
	public class MemberRegister extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			mProgressDialog = ProgressDialog.show(RegisterActivity.this,
					"Wait", "Loading..");

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Exceptions are only printed. The outcome is then judged from the error flags in
			// onPostExecute.
			try {
				mGetSecrateKey = (GetSecrateKey) mPostParseGet.register(
						mGetSecrateKey, mStringGetUname, mStringGetPass,
						mStringGetFName,mStringGetCide,
						mStringGetPhoneISD, mStringGetPhoneSTD,
						mStringGetPhone,mStringGetMobileISD, mStringGetMobile);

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

			// Either error flag leads to a generic network-error dialog, and the response is not
			// read.
			if (mPostParseGet.isNetError || mPostParseGet.isOtherError) {
				mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
						"Network Error", "Ok");
				mProgressDialog.dismiss();
			} else {

				System.out.println("mGetSecrateKey.getResult() "
						+ mGetSecrateKey.getResult());

				// Only the result "fail", in any letter case, counts as a rejection and shows the
				// server's reason. Any other value is taken as success.
				if (mGetSecrateKey.getResult().equalsIgnoreCase("fail")) {
					mAllMethods.ShowDialog(RegisterActivity.this, "Validation",
							mGetSecrateKey.getReason().toString(), "Ok");
				}

				else {
					MyeHealthApplication.mStringUsername = mStringGetUname;
					
					Toast.makeText(RegisterActivity.this,
							"Register done successfully", Toast.LENGTH_SHORT).show();
					
					// Marks the user as logged in with a profile and stores the key and username
					// while removing any saved password. commit writes these synchronously before
					// the dashboard starts.
					SharedPreferences sp = getSharedPreferences(
							"MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("profile", true);
					edit.putBoolean("islog", true);

					edit.putString("secratekey", mGetSecrateKey.getKey());
					edit.putString("uname", mEditTextUname.getText()
							.toString().trim());
					edit.remove("pass");

					edit.commit();
					clearField();
					// With CLEAR_TOP, if DashboardActivity is already in the task, the activities
					// above it are closed and that instance is reused.
					Intent mIntent = new Intent(RegisterActivity.this,
							DashboardActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes whichever loading dialog is open when the screen leaves the foreground.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * First step of loading countries: it fills mGetCategory. It hands off to InsertLogData only
	 * if neither error flag is set, the result is non-null and the device is still online. Every
	 * other branch closes the dialog opened in onPreExecute.
	 */
	public class LogData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(RegisterActivity.this,
					"Wait", "Loading");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				mGetCategory = (GetCategory) mPostParseGet
						.getCountry(mGetCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mPostParseGet.isNetError) {
				mProgressDialog.dismiss();
			} else if (mPostParseGet.isOtherError) {
				mProgressDialog.dismiss();
			} else {
				if (mGetCategory != null) {
					if (mAllMethods.check_Internet()) {
						new InsertLogData().execute();
					} else {
						mProgressDialog.dismiss();
						mAllMethods.ShowDialog(RegisterActivity.this,
								"Validation Error", "Network not Available",
								"Ok");
					}
				} else {
					mProgressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Second step of loading countries. doInBackground closes the dialog early when the list is
	 * missing or empty, and onPostExecute builds the spinner's list.
	 */
	public class InsertLogData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mGetCategory != null) {
				if (mGetCategory.getCountry().size() <= 0) {
					mProgressDialog.dismiss();
				}
			} else {
				mProgressDialog.dismiss();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// An adapter is set only when there is at least one country. With none the spinner
			// stays empty, so onItemSelected never runs and no country id is stored.
			mArrayListCountry = getCountryList();
			System.out.println("mArrayListCountry..."
					+ mArrayListCountry.size());
			if (mArrayListCountry.size()>0) {
				mAd = new MyAdapter(RegisterActivity.this,mArrayListCountry);
				mSpinnerCountry.setAdapter(mAd);
			}
		}
	}

	/**
	 * Copies the id, ISD code and name of each country in mGetCategory into new CatData objects,
	 * keeping the order. Spinner position i therefore maps to the i-th country returned.
	 * mGetCategory must be non-null here.
	 */
	public ArrayList<CatData> getCountryList() {

		ArrayList<CatData> mArrayList = new ArrayList<CatData>();
		for (int i = 0; i < mGetCategory.getCountry().size(); i++) {

			CatData data = new CatData();

			data.setId(mGetCategory.getCountry().get(i).getId());
			data.setIsd_code(mGetCategory.getCountry().get(i).getIsd_code());
			data.setName(mGetCategory.getCountry().get(i)
					.getName());

			mArrayList.add(data);
		}
		return mArrayList;
	}
	
	/**
	 * Empties every text field and moves the spinner back to its first entry.
	 */
	public void clearField(){
		mEditTextFullName.setText("");
		mEditTextMobile.setText("");
		mEditTextMobileISD.setText("");
		mEditTextPassword.setText("");
		mEditTextPhone.setText("");
		mEditTextPhoneISD.setText("");
		mEditTextPhoneSTD.setText("");
		mEditTextRePassword.setText("");
		mEditTextUname.setText("");
		mSpinnerCountry.setSelection(0);
	}

	/**
	 * Spinner adapter that shows each CatData name in R.layout.row. getItem and getItemId return
	 * the position itself, so the data is looked up in the list by position.
	 */
	public class MyAdapter extends BaseAdapter {
		ArrayList<CatData> mList;
		LayoutInflater inflater;
		Activity mActivity;

		public MyAdapter(RegisterActivity mainActivity,ArrayList<CatData> mArrayListCountry) {
			mList=mArrayListCountry;
			mActivity=mainActivity;
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return mList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when one is given. Passing false to inflate lets the spinner
			// attach the row itself.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row, parent, false);
			}
			TextView mTextView = (TextView) convertView.findViewById(R.id.dd);
			mTextView.setText(mList.get(position).getName());
			return convertView;
		}

	}

}
