/*
 * Android screen where the user picks a state and then, if wanted, a city to open a hospital list.
 * It also offers an account menu with profile, logout and change password. onCreate wires the
 * views and starts StateAsyc, which loads states and fills the state spinner. Picking a real state
 * starts Cityas to fill the city spinner, and picking a real city opens HospitalByStateActivity.
 * The chosen state, city and mode sit in public static fields, so they outlive this instance. The
 * change-password dialog checks its input and then runs changePass, whose reply text decides the
 * outcome. All three tasks share one progress-dialog field.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetCategory;
import pkg.android.rootways.myehealth.parser.GetCity;
import pkg.android.rootways.myehealth.parser.GetHospital;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.parser.GetState;
import pkg.android.rootways.myehealth.quickaction.QuickActionItem;
import pkg.android.rootways.myehealth.quickaction.QuickActionPopup;

public class HospitalTab extends Activity{
	ImageView mImageViewBack;
	TextView mTextViewMyAccount,mTextViewSearch;
	/** Declare Popup Menu Parameter **/

	/** on Quick Action item **/
	private static final int ID_LOGOUT = 1;
	/**
	 * Action ids given to the QuickActionItems and matched in onItemClick; each must stay distinct
	 * or two menu entries would run the same branch.
	 */
	private static final int ID_PROFILE = 2;
	private static final int ID_CHANGE_PASSWORD = 3;
	LinearLayout mLinearLayoutCity,mLinearLayoutState;
	View mViewOne,mViewTwo;
	Spinner mSpinnerCity,mSpinnerState;
	GetState mGetState;
	ArrayList<GetCategory.CatData> mArrayListState;
	CustomAdapter mCustomAdapter;
	AllMethods mAllMethods;
	Dialog mDialogPin;
	/**
	 * Country code sent with both the state request and the city request.
	 */
	String mStringCountryCode="1";
	PostParseGet mPostParseGet;

	/** Declare Variable for get state **/
	public static String mStringStID="";
	/** Declare Other Parameter Outside **/
	ArrayList<GetHospital.HospitalData> mArrayListHospitalDatas;
	GetHospital mGetHospital;
	GetSecrateKey mGetSecrateKey;

	/** Declare parameter for chage pass/profile **/
	String mStringGetSecrateKey="";
	/**
	 * Copied from the dialog fields on each Save press and read later by
	 * changePass.doInBackground, so they must be set before that task runs.
	 */
	String mStringOldPass="",mStringNewPass="";
	ArrayList<GetCity.CityData> mArrayListCity;
	GetCity mGetCity;
	CityAdapter mCityAdapter;
	/**
	 * "0" is the same id the city placeholder carries, so it means no city is chosen.
	 */
	public static String mStringCtyID="0";
	/**
	 * "1" marks browsing by state and "2" by city; set by the two tab layouts and by the city
	 * spinner's selection.
	 */
	public static String mStringMode="1";
	/**
	 * Shared by StateAsyc, Cityas and changePass; each task assigns it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	ProgressDialog mProgressDialog;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		mGetCity=new GetCity();
		mAllMethods=new AllMethods(this);
		mArrayListCity=new ArrayList<GetCity.CityData>();
		/** Find id is here **/
		mTextViewSearch=(TextView)findViewById(R.id.txt_search);
		mGetState=new GetState();
		mGetSecrateKey=new GetSecrateKey();
		mPostParseGet=new PostParseGet(HospitalTab.this);
		mImageViewBack=(ImageView)findViewById(R.id.img_back);
		mTextViewMyAccount=(TextView)findViewById(R.id.titel_user);
		/**find id for lineraLayout **/
		mLinearLayoutCity=(LinearLayout)findViewById(R.id.ll_c);
		mLinearLayoutState=(LinearLayout)findViewById(R.id.ll_s);
		mSpinnerCity=(Spinner)findViewById(R.id.spn_city);
		mSpinnerState=(Spinner)findViewById(R.id.spn_state);
		mViewOne=findViewById(R.id.v_s);
		mViewTwo=findViewById(R.id.v_c);
		// Built once and reused; its content view is set again each time Change Password is chosen
		// from the menu.
		mDialogPin=new Dialog(HospitalTab.this,android.R.style.Theme_Translucent);
		mDialogPin.setCancelable(true);
		mDialogPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPin.setCanceledOnTouchOutside(true);
		mImageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(HospitalTab.this,DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		SharedPreferences mSharedPreferences=getSharedPreferences("MyPreferences", MODE_PRIVATE);
		// Empty string when no key was stored; the key goes along with the change-password
		// request.
		mStringGetSecrateKey=mSharedPreferences.getString("secratekey","");

		/** Set Name **/
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		/** on item click for PopMenu**/
		QuickActionItem profileItem = new QuickActionItem(ID_PROFILE, "Profile");
		QuickActionItem logoutItem = new QuickActionItem(ID_LOGOUT, "Logout");
		QuickActionItem changePasswordItem = new QuickActionItem(ID_CHANGE_PASSWORD, "Change Password");

		/** Create QuickAction **/
		final QuickActionPopup quickActionPopup = new QuickActionPopup(HospitalTab.this,LinearLayout.VERTICAL);
		// add action items into QuickAction
		quickActionPopup.addActionItem(profileItem);
		quickActionPopup.addActionItem(logoutItem);
		quickActionPopup.addActionItem(changePasswordItem);

		mTextViewSearch.setVisibility(View.GONE);
		// Set listener for action item clicked
		quickActionPopup.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPopup source, int pos, int actionId) {
				if(actionId==ID_PROFILE){
					Intent mIntent=new Intent(HospitalTab.this,ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else if(actionId==ID_LOGOUT){
					// Logout clears the stored profile flag, username, login flag and password
					// before leaving, so a later start does not see a logged-in user.
					SharedPreferences mSharedPreferences=getSharedPreferences("MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor mEditor=mSharedPreferences.edit();
					mEditor.putBoolean("profile", false);
					mEditor.putString("uname","");
					mEditor.putBoolean("islog", false);
					mEditor.putString("pass","");
					mEditor.commit();
					Intent mIntent = new Intent(HospitalTab.this, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task, so
					// Back cannot return to this screen; finish() ends this instance too.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
					finish();
				}

				else if(actionId==ID_CHANGE_PASSWORD){
					mDialogPin.setContentView(R.layout.dialog_reset);
					final EditText mEditTextOld = (EditText) mDialogPin.findViewById(R.id.editText1);
					final EditText mEditTextNew = (EditText) mDialogPin.findViewById(R.id.editText2);
					final EditText mEditTextConfirm = (EditText) mDialogPin.findViewById(R.id.editText3);
					TextView mButtonSave = (TextView) mDialogPin.findViewById(R.id.dialog_save_unit);
					mButtonSave.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							// Both values are captured before validation, but changePass only runs
							// once every check below passes.
							mStringOldPass=mEditTextOld.getText().toString().trim();
							mStringNewPass=mEditTextNew.getText().toString().trim();
							// Checks run in order: old empty, old short, new empty, new short,
							// confirm empty, confirm short, mismatch. Only the first failure is
							// shown; for example, an old password of "abc" stops at the old-length
							// check.
							if(mEditTextOld.getText().toString().trim().equalsIgnoreCase("")){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter Old Password", "Ok");
							}
							else if(mEditTextOld.getText().toString().trim().length()<6){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter Old Password at lest 6 charater", "Ok");
							}
							else if(mEditTextNew.getText().toString().trim().equalsIgnoreCase("")){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter New Password", "Ok");
							}
							else if(mEditTextNew.getText().toString().trim().length()<6){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter New Password at lest 6 charater", "Ok");
							}
							else if(mEditTextConfirm.getText().toString().trim().equalsIgnoreCase("")){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter Confirm Password", "Ok");
							}
							else if(mEditTextConfirm.getText().toString().trim().length()<6){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter Confirm Password at lest 6 charater", "Ok");
							}
							else if(!(mEditTextConfirm.getText().toString().trim().equals(mEditTextNew.getText().toString().trim()))){
								mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Enter new password not matching", "Ok");
							}
							else{
								// The dialog is dismissed and the keyboard hidden only when the
								// network is up; otherwise the dialog stays open with its input.
								if(mAllMethods.check_Internet()){
									mDialogPin.dismiss();
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(mEditTextConfirm.getWindowToken(), 0);
									new changePass().execute();
								}
								else{
									mAllMethods.ShowDialog(HospitalTab.this, "Validation Error", "Network not available", "Ok");
								}
							}
						}
					});
					mDialogPin.show();
				}
			}
		});

		/** Listen on dismissed Quick popMenu**/
		quickActionPopup.setOnDismissListener(new QuickActionPopup.OnDismissListener() {
			@Override public void onDismiss() {
			}
		});

		/** Onclick are here **/
		mTextViewMyAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickActionPopup.show(v);
			}
		});

		mTextViewSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(HospitalTab.this,HospitalByStateActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		/** Click the manage state current position is update **/
		mLinearLayoutState.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// State mode hides the city spinner and swaps the two tab colours so the state tab
				// is highlighted.
				mStringMode="1";
				mSpinnerCity.setVisibility(View.GONE);
				mLinearLayoutState.setBackgroundColor(Color.parseColor("#769801"));
				mLinearLayoutCity.setBackgroundColor(Color.parseColor("#4C5163"));
			}
		});
		mLinearLayoutCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mStringMode="2";
				mSpinnerCity.setVisibility(View.VISIBLE);
				mLinearLayoutCity.setBackgroundColor(Color.parseColor("#769801"));
				mLinearLayoutState.setBackgroundColor(Color.parseColor("#4C5163"));
			}
		});
		// The city spinner stays hidden until a state with cities has loaded.
		mSpinnerCity.setVisibility(View.GONE);
		// The state list loads once per onCreate; the spinner gets its adapter only in
		// StateAsyc.onPostExecute.
		new StateAsyc().execute();

		//--------SPINNER: STATE------------//
		mSpinnerState.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mArrayListState, the same list the adapter holds. Index 0
				// is the placeholder with id "0", which loads no cities.
				mStringStID=mArrayListState.get(position).getId();
				if(!mStringStID.equalsIgnoreCase("0")){
					new Cityas().execute();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//--------SPINNER:CITY------------//
		mSpinnerCity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Any real city switches to mode "2" and opens the hospital list; the placeholder
				// sets mode back to "1". A spinner also reports its first selection once an
				// adapter is set, so loading cities first passes position 0 here.
				mStringCtyID=mArrayListCity.get(position).getId();
				System.out.println("mStringCtyID "+mStringCtyID);
				if(!mStringCtyID.equalsIgnoreCase("0")){
					mStringMode="2";
					Intent mIntent=new Intent(HospitalTab.this,HospitalByStateActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else{
					mStringMode="1";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen puts the city spinner back on the placeholder; if a city had
		// been chosen, the change reaches the listener and resets the mode to "1".
		mSpinnerCity.setSelection(0);
	}

	/**
	 * Loads the cities of the state in mStringStID on a background thread, then rebuilds the city
	 * list and spinner on the UI thread.
	 */
	public class Cityas extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(HospitalTab.this, "Wait", "Loading");
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The static state id is read when this runs, so a later state selection changes what
			// a new task fetches.
			mGetCity=(GetCity) mPostParseGet.getCity(mGetCity,mStringStID,mStringCountryCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			// A null reply leaves the city list and spinner as they were.
			if(mGetCity!=null){
				// The placeholder is added only when at least one city exists, so an empty result
				// leaves the list empty, not holding the last state's cities.
				if (mGetCity.getCity().size() > 0) {
					mArrayListCity= getCityData();
				} else {
					mArrayListCity=new ArrayList<GetCity.CityData>();
				}
				System.out.println("mArrayListCity..."+mArrayListCity.size());
				// For example, three cities from the server give a list of four with the
				// placeholder at 0; the spinner is then shown with a new adapter.
				if(mArrayListCity.size()>0){
					mSpinnerCity.setVisibility(View.VISIBLE);
					mCityAdapter=new CityAdapter(mArrayListCity);
					mSpinnerCity.setAdapter(mCityAdapter);
				}
				else{
					mSpinnerCity.setVisibility(View.GONE);
					Toast.makeText(HospitalTab.this, "There are no city available for this state",Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Builds a new list with a "--Select State--" entry of id "0" first, then a copy of each
	 * state's id and name. A state at server index i therefore sits at spinner position i + 1.
	 */
	public ArrayList<GetCategory.CatData> getStateList() {
		ArrayList<GetCategory.CatData> mArrayList = new ArrayList<GetCategory.CatData>();
		GetCategory.CatData placeholder = new GetCategory.CatData();
		placeholder.setId("0");
		placeholder.setName("--Select State--");
		mArrayList.add(placeholder);
		for (int i = 0; i < mGetState.getState().size(); i++) {
			GetCategory.CatData data = new GetCategory.CatData();
			data.setId(mGetState.getState().get(i).getId());
			data.setName(mGetState.getState().get(i).getName());
			mArrayList.add(data);
		}
		return mArrayList;
	}
	/**
	 * Same shape as getStateList: "--Select City--" with id "0" first, then a copy of each city,
	 * so server index i becomes position i + 1.
	 */
	public ArrayList<GetCity.CityData> getCityData() {
		ArrayList<GetCity.CityData> mArrayList = new ArrayList<GetCity.CityData>();
		GetCity.CityData placeholder = new GetCity.CityData();
		placeholder.setId("0");
		placeholder.setName("--Select City--");
		mArrayList.add(placeholder);
		for (int i = 0; i < mGetCity.getCity().size(); i++) {
			GetCity.CityData data = new GetCity.CityData();
			data.setId(mGetCity.getCity().get(i).getId());
			data.setName(mGetCity.getCity().get(i).getName());
			mArrayList.add(data);
		}
		return mArrayList;
	}

	/**
	 * Linear search by id through the adapter's items. Returns the first match's position, or 0
	 * (the placeholder slot) when nothing matches or the adapter is empty. For ids "0", "12", "15"
	 * and element "15", the result is 2.
	 */
	public int getIndexFromElement(ArrayAdapter<GetCity.CityData> adapter,String element) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getId().equals(element))
				return i;
		}
		return 0;
	}

	//--------adapter setting----//
	public class CustomAdapter extends ArrayAdapter<GetCategory.CatData>{
		Activity mActivity;
		ArrayList<GetCategory.CatData> list;
		public CustomAdapter(ArrayList<GetCategory.CatData> list){
			super(HospitalTab.this,R.layout.row,list);
			this.list=list;
		}
		public View getView(int position,View convertView,ViewGroup parent){
			return initView(position, convertView, parent);
		}
		public View getDropDownView(int position,View convertView,ViewGroup parent){
			return initView(position, convertView, parent);
		}
		public View initView(int position,View convertView,ViewGroup parent){
			// convertView is not reused; every call inflates a new row and sets its text from list
			// at that position.
			View view=getLayoutInflater().inflate(R.layout.row, null);
			TextView mTextViewDD=(TextView)view.findViewById(R.id.dd);
			mTextViewDD.setText(list.get(position).getName());
			return view;
		}
	}
	/**
	 * City twin of CustomAdapter; it also inflates a new row per call and shows only the name.
	 */
	public class CityAdapter extends ArrayAdapter<GetCity.CityData>{
		Activity mActivity;
		ArrayList<GetCity.CityData> list;
		public CityAdapter(ArrayList<GetCity.CityData> list){
			super(HospitalTab.this,R.layout.row,list);
			this.list=list;
		}
		public View getView(int position,View convertView,ViewGroup parent){
			return initView(position, convertView, parent);
		}
		public View getDropDownView(int position,View convertView,ViewGroup parent){
			return initView(position, convertView, parent);
		}
		public View initView(int position,View convertView,ViewGroup parent){
			View view=getLayoutInflater().inflate(R.layout.row, null);
			TextView mTextViewDD=(TextView)view.findViewById(R.id.dd);
			mTextViewDD.setText(list.get(position).getName());
			return view;
		}
	}
	/** State network connections here **/
	public class StateAsyc extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(HospitalTab.this, "Wait", "Loading");
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The parser object passed in is the field itself, and the returned object replaces
			// it.
			mGetState=(GetState) mPostParseGet.getAllState(mGetState,mStringCountryCode);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			if(mGetState!=null){
				// As with cities, the state list is rebuilt only when the server returns entries.
				// Otherwise it is empty and the spinner gets no adapter.
				if (mGetState.getState().size() > 0) {
					mArrayListState= getStateList();
				} else {
					mArrayListState=new ArrayList<GetCategory.CatData>();
				}
				System.out.println("mArrayListState..."+mArrayListState.size());
				// With no states the spinner gets no adapter, so no selection is ever reported and
				// no city load starts.
				if(mArrayListState.size()>0){
					mCustomAdapter=new CustomAdapter(mArrayListState);
					mSpinnerState.setAdapter(mCustomAdapter);
				}
			}
		}
	}


	/**change password **/
	public class changePass extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(HospitalTab.this, "Wait", "Loading..");
		}
		/**
		 * Sends the stored secret key with the old and new passwords captured from the dialog; the
		 * reply replaces mGetSecrateKey.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mGetSecrateKey=(GetSecrateKey) mPostParseGet.changePassword(mGetSecrateKey, mStringGetSecrateKey, mStringOldPass, mStringNewPass);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			if(mGetSecrateKey!=null){
				// The server reply is matched by its exact message text, ignoring case. Any other
				// message says the password was not updated, and the user stays on this screen.
				if(mGetSecrateKey.getMsg().equalsIgnoreCase("Password Updated.")){
					Toast.makeText(HospitalTab.this, "Password updated successfully", Toast.LENGTH_LONG).show();
					// On success the stored profile flag, username and password are cleared and
					// login opens as a fresh task. Unlike logout, the "islog" flag is left as it
					// was.
					SharedPreferences mSharedPreferences=getSharedPreferences("MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor mEditor=mSharedPreferences.edit();
					mEditor.putBoolean("profile", false);
					mEditor.putString("uname","");
					mEditor.putString("pass","");
					mEditor.commit();
					Intent mIntent = new Intent(HospitalTab.this, LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
				}
				else if(mGetSecrateKey.getMsg().equalsIgnoreCase("Current Password is Wrong.")){
					Toast.makeText(HospitalTab.this, "Current password is wrong.", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(HospitalTab.this, "Password has not been updated.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
