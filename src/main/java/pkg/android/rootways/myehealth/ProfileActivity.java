/*
 * Loads a profile from the server with a key kept in shared preferences, fills an edit form with
 * it, and posts the edited values back. On start, ProfileAsnc fetches the profile and reads its
 * country code. It then starts StateAsyc, which fetches that country's states, copies the profile
 * into the fields, and selects the profile's state in a spinner backed by CustomAdapter.
 * ProfileAsnc opens the shared ProgressDialog field and StateAsyc closes it, or ProfileAsnc does
 * when it cannot continue; UpdateProfile opens and closes its own. The save button checks the
 * required fields in a fixed order, then runs UpdateProfile, which sends the field strings plus
 * the state id last chosen in the spinner.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

import pkg.android.rootways.myehealth.parser.GetProfile;
import pkg.android.rootways.myehealth.parser.GetState;
import pkg.android.rootways.myehealth.parser.GetState.CatData;
import pkg.android.rootways.myehealth.parser.ProfilePassFail;

public class ProfileActivity extends Activity {
	/**
	 * The phone, phone ISD and phone STD boxes are filled and sent like the others but are never
	 * checked on save, so they may go out empty.
	 */
	EditText mEditTextMObile, mEditTextPhone, mEditTextCity,
			mEditTextFNmae, mEditTextAddress,mEditTextEmail,mEditTextMobileISD,mEditTextPhoneISD,mEditTextPhoneSTD ;
	/**
	 * Trimmed copies of the form fields, taken when save is tapped; UpdateProfile reads these
	 * members from its background thread instead of reading the views.
	 */
	String mStringFName = "", mStringAddress = "", mStringCity = "",
			mStringEmail = "";
	String mStringPhone = "", mStringPhoneISD = "", mStringPhoneSTD = "";
	/**
	 * mStringState holds a state id, not a name; it starts as the profile's id and is then
	 * overwritten by the spinner listener. mStringCountryCode comes from the profile and is what
	 * StateAsyc sends.
	 */
	String mStringState = "", mStringCountryCode = "";
	AllMethods mAllMethods;

	// post
	PostParseGet mPostParseGet;

	/**
	 * One dialog reference shared by all three tasks, so whichever task opened last is the one
	 * dismissed by onPause and by later onPostExecute calls.
	 */
	ProgressDialog mProgressDialog;
	// parse and get
	GetState mGetState;
	/**
	 * Replaced by getStateList in StateAsyc; CustomAdapter wraps this same list object, so spinner
	 * positions and list indexes match.
	 */
	ArrayList<GetState.CatData> mArrayListState;
	
	/**
	 * getStateList appends every fetched state name here.
	 */
	ArrayList<String> stateNames;
	Spinner mSpinnerState;

	GetProfile mGetProfile;
	ImageView mImageViewBack;

	public static Pattern emailPattern = Pattern
			.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
	CustomAdapter mCustomAdapter;
    TextView mTextViewFName,mTextViewAddress,mTextViewCity,mTextViewM,mTextViewE,mTextViewP;
    ProfilePassFail mProfilePassFail;
    
    TextView mTextViewSave;
    MyAdapter mAd;
    String mStringMobile="",mStringMobileISD="";
    String mStringCountryName="";
    /**
     * Read in onCreate from the "secratekey" preference, "" when absent, and passed to both the
     * profile fetch and the update.
     */
    String mStringGetSecrateKey="";
    TextView mTextViewCountry,mTextViewCountryName;
    /**
     * Set by getIndex when it finds the profile's state id; getIndexFromName then looks this name
     * up in the adapter.
     */
    String mStringStateName="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_layout);

		mTextViewM=(TextView)findViewById(R.id.txt_mobile);
	    mTextViewP=(TextView)findViewById(R.id.txt_phone);
		mTextViewE=(TextView)findViewById(R.id.txt_mail);
		mImageViewBack=(ImageView)findViewById(R.id.img_back);  
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing DashboardActivity in the task to the front
		// and removes the activities above it, this one included.
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ProfileActivity.this,
						DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
	     
		
		
		mTextViewFName=(TextView)findViewById(R.id.txt_fname);
		mTextViewAddress=(TextView)findViewById(R.id.txt_address);
		mTextViewCity=(TextView)findViewById(R.id.txt_city);
		// Html.fromHtml renders the asterisk in red to mark a required field; the phone label is
		// left unmarked, in line with phone not being checked on save.
		mTextViewFName.setText(Html
              .fromHtml("Full Name <font color='#EE0000'> * </font>"));     
		mTextViewAddress.setText(Html
              .fromHtml("Address <font color='#EE0000'> * </font>"));     
		
		mTextViewCity.setText(Html
              .fromHtml("City <font color='#EE0000'> * </font>"));     
		mTextViewM.setText(Html
              .fromHtml("Mobile No. <font color='#EE0000'> * </font>"));     
		mTextViewE.setText(Html
              .fromHtml("Email <font color='#EE0000'> * </font>"));     
		

		stateNames = new ArrayList<String>();

		mProfilePassFail = new ProfilePassFail();
		mAllMethods = new AllMethods(ProfileActivity.this);

		mArrayListState = new ArrayList<CatData>();
		mGetState = new GetState();

		mTextViewCountryName=(TextView)findViewById(R.id.txt_country_value);
		mEditTextAddress = (EditText) findViewById(R.id.edt_address);
		mEditTextFNmae = (EditText) findViewById(R.id.edt_fname);
		mEditTextCity = (EditText) findViewById(R.id.edt_city);
		mEditTextEmail = (EditText) findViewById(R.id.edt_mail);
		mEditTextMObile = (EditText) findViewById(R.id.edt_mobile);
	
		mEditTextMobileISD=(EditText)findViewById(R.id.edt_misd);
		mEditTextPhone = (EditText) findViewById(R.id.edt_phone);
		mEditTextPhoneISD=(EditText)findViewById(R.id.edt_phoneisd);
		mEditTextPhoneSTD=(EditText)findViewById(R.id.edt_phonestd);
		
		
		mSpinnerState = (Spinner) findViewById(R.id.spn_state);
		mTextViewCountry=(TextView)findViewById(R.id.txt_country);
		mTextViewSave=(TextView)findViewById(R.id.dialog_save_unit);
		mGetProfile=new GetProfile();
		mPostParseGet=new PostParseGet(ProfileActivity.this);

		// MODE_PRIVATE preferences file "MyPreferences"; an empty key is still sent if nothing was
		// saved there.
		mStringGetSecrateKey=getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");

		mSpinnerState.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mArrayListState, which must stay the list passed to the
				// spinner's adapter; setSelection after loading also fires this and stores the
				// profile's state id.
				mStringState = mArrayListState.get(position).getId();
				System.out.println("mSpinnerState " + mStringState);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	
		mTextViewSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are copied into members before validation because UpdateProfile reads the
				// members, not the views, once it starts.
				mStringAddress=mEditTextAddress.getText().toString().trim();
				mStringCity=mEditTextCity.getText().toString().trim();
				mStringFName=mEditTextFNmae.getText().toString().trim();
				mStringMobile=mEditTextMObile.getText().toString().trim();
				mStringMobileISD=mEditTextMobileISD.getText().toString().trim();
				
				mStringPhone=mEditTextPhone.getText().toString().trim();
				mStringPhoneISD=mEditTextPhoneISD.getText().toString().trim();
				mStringEmail=mEditTextEmail.getText().toString().trim();
				mStringPhoneSTD=mEditTextPhoneSTD.getText().toString().trim();
				
				
					
					// Checks run in order and only the first failure is shown, e.g. an empty name
					// and an empty city give only "Enter full name.".
					if(mStringFName.equalsIgnoreCase("")){
						
						mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
								"Enter full name.", "Ok");
						
					}else
					if(mStringAddress.equalsIgnoreCase("")){
						
						mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
								"Enter address.", "Ok");
						
					}else
					if(mStringCity.equalsIgnoreCase("")){
						
						mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
								"Enter city.", "Ok");
						
					}else
							if(mStringMobileISD.equalsIgnoreCase("")){
								
								mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
										"Enter Mobile ISD no.", "Ok");
								
							}else	
							if(mStringMobile.equalsIgnoreCase("")){
							
							mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
									"Enter Mobile no.", "Ok");
							
						}
					else
						{
						// An empty email gets its own message before the format check, so
						// checkEmail only ever sees non-empty text.
						if(mEditTextEmail.getText().toString().trim().equalsIgnoreCase("")){
							
							mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
									"Enter Email address.", "Ok");
							
						}else
							
						if (!AllMethods.checkEmail(mEditTextEmail.getText().toString().trim())) {
							mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
									"Enter email address in proper form", "Ok");
						}else
						{
							
						
						// UpdateProfile is started only with a connection; otherwise the dialog is
						// shown and nothing is sent.
						if (mAllMethods.check_Internet()) {

							new UpdateProfile().execute();

						} else {

							mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
									"Network not Available", "Ok");

						}
					}
					
					
					
				}
		}});
		
		// Without a connection no task runs and no progress dialog opens, so the form stays empty.
		if (mAllMethods.check_Internet()) {

			new ProfileAsnc().execute();

		} else {

			mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
					"Network not Available", "Ok");

		}

	}

	/**
	 * Compares each item's toString with element and returns 0 both for a match at the first item
	 * and for no match at all, so a caller cannot tell those apart.
	 */
	public int getIndexFromElement(ArrayAdapter<CatData> adapter, String element) {
		System.out.println("call");
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println("inside");
			System.out.println("element " + element);
			if (adapter.getItem(i).toString().equals(element)) {
				System.out.println("edesf");
				return i;
			}
		}

		return 0;
	}
	
	
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from staying attached to an activity that is
		// pausing or finishing; the onPostExecute methods null-check before dismissing again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	// get index from list by id, remembering the matching state name
		public int getIndex(String itemName) {

			// Linear scan by id; on no match it returns -1 and leaves mStringStateName at its
			// previous value.
			for (int i = 0; i < mArrayListState.size(); i++) {
				CatData mDataElement = mArrayListState.get(i);

				if (itemName.equals(mDataElement.getId())) {

					mStringStateName=mDataElement.getName();
					return i;
				}
			}

			return -1;
		}
	

	// index of the adapter item whose name matches, 0 if none
	public int getIndexFromName(ArrayAdapter<CatData> adapter,
			String element) {
		// Matches by exact name, e.g. names ["Goa","Kerala"] with element "Kerala" give 1; a name
		// that is not present falls back to 0, selecting the first state.
		for (int i = 0; i < adapter.getCount(); i++) {

			if (adapter.getItem(i).getName().equals(element)) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Copies the parsed states into new CatData objects in server order. Each call also appends
	 * their names to stateNames, so repeated calls accumulate duplicates there.
	 */
	public ArrayList<GetState.CatData> getStateList() {
		ArrayList<GetState.CatData> mArrayList = new ArrayList<GetState.CatData>();
		for (int i = 0; i < mGetState.getState().size(); i++) {
			GetState.CatData data = new GetState.CatData();

			data.setId(mGetState.getState().get(i).getId());
			data.setName(mGetState.getState().get(i)
					.getName());

			mArrayList.add(data);
			stateNames.add(mGetState.getState().get(i)
					.getName());
		}
		return mArrayList;
	}

	public class StateAsyc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... mVoidarg) {
						
			// The result replaces mGetState, and onPostExecute uses a null result to skip filling
			// the form.
			mGetState = (GetState) mPostParseGet.getState(mGetState,mStringCountryCode);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog opened by ProfileAsnc stays up across both tasks and is closed here once
			// the states have arrived.
			if (mProgressDialog != null) {

				mProgressDialog.dismiss();
			}

			// The profile is copied into the form only here, so a profile that loaded but whose
			// state fetch returned null leaves every field empty.
			if (mGetState != null) {
				
				mEditTextFNmae.setText(mGetProfile.getFullname().trim());
				
				mEditTextAddress.setText(mGetProfile.getAddress().trim());
				mEditTextCity.setText(mGetProfile.getCity().trim());
                 // Only printed; the phone value is read again into mStringPhone below.
                 String string=mGetProfile.getPhone().trim();
                 System.out.println("string "+string);
				mStringPhoneISD=mGetProfile.getPhoneisd().trim();
				mStringPhoneSTD=mGetProfile.getPhonestd().trim();
			
					
				
				mStringPhone=mGetProfile.getPhone().trim();
				mStringMobileISD=mGetProfile.getMobileisd().trim();
					 mStringMobile=mGetProfile.getMobile().trim();
					 mEditTextMObile.setText(mStringMobile);
					mEditTextMobileISD.setText(mStringMobileISD);
					mEditTextPhone.setText(mStringPhone);
					mEditTextPhoneISD.setText(mStringPhoneISD);
					         
					mEditTextPhoneSTD.setText(mStringPhoneSTD);
					mEditTextEmail.setText(mGetProfile.getEmail().trim());
					// Default state id sent on save if the spinner never fires; it is also the key
					// getIndex searches by.
					mStringState=mGetProfile.getState().trim();
					
					mStringCountryName=mGetProfile.getCountryname().trim();
					mTextViewCountryName.setText(mStringCountryName);
					
					
					// getStateList builds a fresh list, so each run of this task replaces the
					// spinner's data rather than adding to it.
					mArrayListState = getStateList();
					
					System.out.println("mArrayListState..."
							+ mArrayListState.size());

					// With no states, no adapter is set and mStringState keeps the profile's id.
					if (mArrayListState.size() > 0) {
		
						mCustomAdapter=new CustomAdapter(mArrayListState);
						mSpinnerState.setAdapter(mCustomAdapter);
						// Trace: states [{id "5", "Goa"}, {id "7", "Kerala"}] and profile state
						// "7" give getIndex 1, which sets the name "Kerala"; getIndexFromName
						// returns 1, and setSelection(1) makes the listener store "7".
						getIndex(mStringState);
				  int mIndex=getIndexFromName(mCustomAdapter, mStringStateName);   
				  System.out.println("Index f "+mIndex);
						mSpinnerState.setSelection(mIndex);
					}

				
			}
			
		}
	}

	public class ProfileAsnc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 // This dialog stays open through StateAsyc, which closes it.
			 mProgressDialog=ProgressDialog.show(ProfileActivity.this, "Wait", "Loading");

		}

		@Override
		protected Void doInBackground(Void... mVoidarg) {
			
			mGetProfile=(GetProfile)mPostParseGet.getProfile(mGetProfile, mStringGetSecrateKey);
		
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mGetProfile != null) {
				
				// The state list is requested only when a profile was returned; with a null
				// profile the form stays empty and the loading dialog closes.
				mStringCountryCode=mGetProfile.getCountry().trim();
		if (mAllMethods.check_Internet()) {

			new StateAsyc().execute();

		} else {

			// StateAsyc will not run to close it, so the dialog is dismissed here before the
			// message is shown.
			mProgressDialog.dismiss();
			mAllMethods.ShowDialog(ProfileActivity.this, "Validation Error",
					"Network not Available", "Ok");

		}

					
				
			} else {
				mProgressDialog.dismiss();
			}
			
		}
	}

	
	public class UpdateProfile extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog=ProgressDialog.show(ProfileActivity.this, "Wait", "Loading..");

		}

		@Override
		protected Void doInBackground(Void... mVoidarg) {
			
			// Sends the values captured at the moment of the save click along with the current
			// spinner state id; the parsed reply replaces mProfilePassFail.
			mProfilePassFail=(ProfilePassFail)mPostParseGet.updateProfile(mProfilePassFail, mStringGetSecrateKey, mStringFName, mStringAddress, mStringCity, mStringState, mStringPhoneISD, mStringPhoneSTD, mStringPhone, mStringMobileISD, mStringMobile, mStringEmail);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			 if(mProgressDialog!=null)
			    {
		    	mProgressDialog.dismiss();
			    }	

			 if(mProfilePassFail!=null)
			 {
				 // "pass" is compared ignoring case; any other result shows the dialog, and a null
				 // reply shows nothing once the progress dialog is gone.
				 if(mProfilePassFail.getResult().equalsIgnoreCase("pass")){
					 
					 Toast.makeText(ProfileActivity.this, "Your Profile has been updated successfully.", Toast.LENGTH_SHORT).show();
					 // Closing the activity returns to whatever screen started it.
					 finish();
				 }
				 else{
					 
					 mAllMethods.ShowDialog(ProfileActivity.this, "Success","Your profile not updated successfully.", "Ok");
				 }
				 
			 }
		}
	}

	
	/**
	 * BaseAdapter whose rows show each state's id; getItem and getItemId both return the position
	 * itself rather than the CatData, and the spinner here uses CustomAdapter instead.
	 */
	public class MyAdapter extends BaseAdapter {
		ArrayList<CatData> mList;
		LayoutInflater inflater;
		String ss;
		Activity mActivity;

		public MyAdapter(Activity mainActivity,ArrayList<CatData> mArrayListState) {
			this.mList = mArrayListState;
			this.mActivity=mainActivity;
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		
		/**
		 * Takes the inflater from the enclosing activity and leaves mActivity unset.
		 */
		public MyAdapter(ArrayList<CatData> mArrayListState) {
			this.mList = mArrayListState;
			
			inflater = (LayoutInflater) ProfileActivity.this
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
			View vi = convertView;
			// Reuses a recycled row when one is passed and inflates only when none is given.
			if (convertView == null) {

				vi = inflater.inflate(R.layout.row, parent, false);
			}

			TextView mTextView = (TextView) vi.findViewById(R.id.dd);

			mTextView.setText(mList.get(position).getId());

			return vi;
		}
		
		/**
		 * Returns the given value unchanged.
		 */
		public int getPosition(int id){
			return id;
		}

	}
	
	/**
	 * Holds the same list object it is given, which in StateAsyc is mArrayListState, and shows
	 * each state's name.
	 */
	public class CustomAdapter extends ArrayAdapter<CatData> {
		ArrayList<CatData> list;
		Activity mActivity; 
		public CustomAdapter(ArrayList<CatData> list) {
			super(ProfileActivity.this, R.layout.row, list);
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			return initView(position, convertView, parent);
		}

		/**
		 * The drop-down rows and the closed spinner use the same row layout and the same name
		 * text.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return initView(position, convertView, parent);
		}

		public View initView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView; with a null root, the
			// row's layout params from the XML are not applied.
			View v = getLayoutInflater().inflate(R.layout.row, null);
			TextView mTextView = (TextView) v.findViewById(R.id.dd);

			mTextView.setText(list.get(position).getName());
			return v;
		}
	}

	
	
	
}
