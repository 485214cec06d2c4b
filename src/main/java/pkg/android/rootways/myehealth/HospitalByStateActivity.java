/*
 * Shows a searchable list of hospitals for the state or city chosen in HospitalTab, plus an
 * account menu for profile, logout and password change. onCreate wires the views and starts
 * LoadDataTask. That task, the pull-to-refresh task and the load-more task each fetch through
 * PostParseGet into the shared mGetHospital, then on the UI thread copy it into
 * mArrayListHospitalDatas and bind a new HospitalAdapter. The search box filters whichever adapter
 * is current. HospitalList, loadList and CheckEnable page the same list ten rows at a time using
 * increment and pageCount.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pkg.android.rootways.myehealth.parser.GetCity;
import pkg.android.rootways.myehealth.parser.GetHospital;
import pkg.android.rootways.myehealth.parser.GetHospital.HospitalData;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.quickaction.QuickActionItem;
import pkg.android.rootways.myehealth.quickaction.QuickActionPopup;

public class HospitalByStateActivity extends Activity {
	PullAndLoadListView mListView;
	HospitalAdapter mHospitalAdapter;
	AllMethods mAllMethods;
	PostParseGet mPostParseGet;
	/**
	 * Full result of the latest load that found hospitals, in server order. The paging code slices
	 * it and the loaders display it; each such load reassigns it rather than clearing it.
	 */
	ArrayList<HospitalData> mArrayListHospitalDatas;
	EditText editsearch;
	GetHospital mGetHospital;
	ProgressDialog mProgressDialog;
	String mStringCountryCode = "1";
	private Button btn_prev;
	private Button btn_next;
	private TextView title;
	/**
	 * Zero-based index of the page shown by the prev and next buttons, which change it by one
	 * before calling loadList.
	 */
	private int increment = 0;
	/**
	 * Number of pages: the total divided by NUM_ITEMS_PAGE, rounded up. It is assigned only in
	 * HospitalList, so it stays 0 until that task finds hospitals.
	 */
	private int pageCount;
	public int TOTAL_LIST_ITEMS;
	/**
	 * Rows per page, used both for slicing in loadList and for the page count.
	 */
	public int NUM_ITEMS_PAGE = 10;
	ImageView mImageViewBack;
	TextView mTextViewMyAccount;
	GetCity mGetCity;
	GetSecrateKey mGetSecrateKey;
	Dialog mDialogPin;
	/**
	 * Old and new passwords are written by the save handler on the UI thread and read by
	 * changePass in the background. The secret key is read from preferences in onCreate.
	 */
	String mStringOldPass = "", mStringNewPass = "", mStringGetSecrateKey = "";
	/**
	 * Action ids for the account popup; onItemClick tells the items apart by these ids, not by
	 * position.
	 */
	private static final int ID_LOGOUT = 1;
	private static final int ID_PROFILE = 2;
	private static final int ID_CHANGE_PASSWORD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_layout);
		mListView = (PullAndLoadListView) findViewById(R.id.list);
		mAllMethods = new AllMethods(this);
		mPostParseGet = new PostParseGet(this);
		mArrayListHospitalDatas = new ArrayList<HospitalData>();
		editsearch = (EditText) findViewById(R.id.edt_mark_on_body);
		mGetHospital = new GetHospital();
		mImageViewBack = (ImageView) findViewById(R.id.img_back);
		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		mGetSecrateKey = new GetSecrateKey();

		btn_prev = (Button) findViewById(R.id.prev);
		btn_next = (Button) findViewById(R.id.next);
		title = (TextView) findViewById(R.id.title_page);
		btn_prev.setEnabled(false);
		// Next is enabled only by a load that counts more than one page.
		btn_next.setEnabled(false);

		// dialog
		mDialogPin = new Dialog(this, android.R.style.Theme_Translucent);
		// One dialog instance is reused for every change-password choice; its content is set again
		// each time it opens.
		mDialogPin.setCancelable(true);
		mDialogPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPin.setCanceledOnTouchOutside(true);

		mImageViewBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// CLEAR_TOP returns to an existing dashboard in the task, closing the screens
				// above it, rather than stacking a new dashboard.
				Intent mIntent = new Intent(HospitalByStateActivity.this,
						DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				increment++;
				// loadList runs first so the title and rows show the new page; CheckEnable then
				// sets the buttons for that page.
				loadList(increment);
				CheckEnable();
			}
		});

		btn_prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				increment--;
				loadList(increment);
				CheckEnable();

			}
		});

		SharedPreferences sp = getSharedPreferences("MyPreferences",
				MODE_PRIVATE);
		// Empty when no key is stored; changePass sends whatever value this holds.
		mStringGetSecrateKey = sp.getString("secratekey", "");
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		QuickActionItem profileItem = new QuickActionItem(ID_PROFILE, "Profile");
		final QuickActionItem logoutItem = new QuickActionItem(ID_LOGOUT, "Logout");
		final QuickActionItem changePasswordItem = new QuickActionItem(ID_CHANGE_PASSWORD,
				"Change Password");

		final QuickActionPopup quickActionPopup = new QuickActionPopup(this,
				LinearLayout.VERTICAL);
		quickActionPopup.addActionItem(profileItem);
		quickActionPopup.addActionItem(logoutItem);
		quickActionPopup.addActionItem(changePasswordItem);

		quickActionPopup
				.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
					public void onItemClick(QuickActionPopup source, int pos,
							int actionId) {
						if (actionId == ID_PROFILE) {
							Intent mIntent = new Intent(
									HospitalByStateActivity.this,
									ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);

						} else if (actionId == ID_LOGOUT) {
							SharedPreferences sp = getSharedPreferences("MyPreferences",
                                    MODE_PRIVATE);
							// Clears the stored username and password and the profile and islog
							// flags. commit writes synchronously, so the values are saved before
							// the login screen starts.
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("profile", false);
							edit.putString("uname", "");
							edit.putBoolean("islog", false);
							edit.putString("pass", "");
							edit.commit();
							
							Intent mIntent = new Intent(HospitalByStateActivity.this, LoginActivity.class);
							// CLEAR_TASK with NEW_TASK empties the task, so back from the login
							// screen cannot reach this or earlier screens. finish also ends this
							// activity.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
							finish();

						} else if (actionId == ID_CHANGE_PASSWORD) {

							// Setting the layout inflates it again, so the three fields start
							// empty on each opening and the lookups below find the new views.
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
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Both values are stored before validation. changePass
											// reads them only on the path where every check
											// passes.
											mStringOldPass = mEditText.getText()
													.toString().trim();
											mStringNewPass = mEditText2
													.getText().toString().trim();

											// Checks run in order and only the first failure is
											// shown. Each field must be non-empty and at least 6
											// characters after trimming. The confirmation must
											// equal the new password, case included.
											if (mEditText.getText().toString()
													.trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter Old Password",
																"Ok");

											} else if (mEditText.getText()
													.toString().trim().length() < 6) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter Old Password at lest 6 charater",
																"Ok");

											}

											else if (mEditText2.getText()
													.toString().trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter New Password",
																"Ok");

											} else if (mEditText2.getText()
													.toString().trim().length() < 6) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter New Password at lest 6 charater",
																"Ok");

											} else if (mEditText3.getText()
													.toString().trim()
													.equalsIgnoreCase("")) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter Confirm Password",
																"Ok");

											} else if (mEditText3.getText()
													.toString().trim().length() < 6) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter Confirm Password at lest 6 charater",
																"Ok");

											} else if (!mEditText3.getText()
													.toString().trim()
													.equals(mEditText2.getText().toString().trim())) {
												mAllMethods
														.ShowDialog(
																HospitalByStateActivity.this,
																"Validation Error",
																"Enter new password not matching",
																"Ok");

											}

											else {
												// Network is checked first; when it is missing, the
												// dialog stays open with what was typed.
												if (mAllMethods
														.check_Internet()) {
													// The dialog closes before the request starts, so a
													// rejected change is reported only by the toast in
													// changePass, and the fields must be typed again.
													mDialogPin.dismiss();
													InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.hideSoftInputFromWindow(
															mEditText3
																	.getWindowToken(),
															0);
													new changePass()
															.execute();
												} else {
													mAllMethods
															.ShowDialog(
																	HospitalByStateActivity.this,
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
			@Override
			public void onClick(View arg0) {
				quickActionPopup.show(arg0);
			}
		});

		mArrayListHospitalDatas = new ArrayList<HospitalData>();
		// The first load runs once per creation; pull and load-more later start new tasks that
		// repeat the same request.
		new LoadDataTask().execute();
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new PullToRefreshDataTask().execute();
			}

		});

		mListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				new LoadMoreDataTask().execute();
			}

		});

		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String text = editsearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				// The adapter is null until a load has found hospitals, so typing before then does
				// nothing.
				if (mHospitalAdapter != null) {
					mHospitalAdapter.filter(text);
				}
			}
		});

	}

	/**
	 * Sets the paging buttons for the page in increment. The last-page test runs before the
	 * first-page test. Example with pageCount 3: increment 0 gives prev off and next on; 1 enables
	 * both; 2 gives next off and prev on.
	 */
	private void CheckEnable() {
		if (increment + 1 == pageCount) {
			System.out.println("if");
			btn_next.setEnabled(false);
			btn_prev.setEnabled(true);
		} else if (increment == 0) {
			System.out.println("else if");
			btn_prev.setEnabled(false);
			btn_next.setEnabled(true);
		} else {
			System.out.println("else");
			btn_prev.setEnabled(true);
			btn_next.setEnabled(true);
		}
	}

	/**
	 * Shows one page by building a new adapter over a slice of mArrayListHospitalDatas. Example
	 * with 23 items: page 2 starts at 20, and the size bound stops the loop after items 20, 21 and
	 * 22, while the title reads Page 3 of 3.
	 */
	private void loadList(int number) {
		ArrayList<HospitalData> sort = new ArrayList<HospitalData>();

		title.setText("Page " + (number + 1) + " of " + pageCount);

		int start = number * NUM_ITEMS_PAGE;
		for (int i = start; i < (start) + NUM_ITEMS_PAGE
				&& i < mArrayListHospitalDatas.size(); i++) {
			sort.add(mArrayListHospitalDatas.get(i));
		}
		// The adapter holds only this page's slice, so a search narrows the rows of the current
		// page only.
		mHospitalAdapter = new HospitalAdapter(sort);
		mListView.setAdapter(mHospitalAdapter);
	}

	/**
	 * Builds a new HospitalData for each parsed entry, in the same order, copying id, name,
	 * address, contact, city and speciality. Adding to or removing from the returned list leaves
	 * mGetHospital's list unchanged.
	 */
	public ArrayList<HospitalData> getHospitalList() {
		ArrayList<HospitalData> mArrayList = new ArrayList<HospitalData>();
		for (int i = 0; i < mGetHospital.getHospital().size(); i++) {
			HospitalData data = new HospitalData();
			data.setId(mGetHospital.getHospital().get(i).getId());
			data.setName(mGetHospital.getHospital().get(i).getName());
			data
					.setAddress(mGetHospital.getHospital().get(i).getAddress());
			data.setContact(mGetHospital.getHospital().get(i).getContact());
			data.setCity(mGetHospital.getHospital().get(i).getCity());
			data.setSpeciality(mGetHospital.getHospital().get(i).getSpeciality());
			mArrayList.add(data);
		}
		return mArrayList;
	}

	/**
	 * Its displayed list is the very list passed to the constructor, and filter edits that list in
	 * place, so the caller's list changes too.
	 */
	public class HospitalAdapter extends ArrayAdapter<HospitalData> {
		LayoutInflater inflater;
		Activity mActivity;
		/**
		 * A copy of the entries taken at construction. filter always rebuilds from it, so clearing
		 * the search brings every row back.
		 */
		public ArrayList<HospitalData> list;
		/**
		 * The same list object given to super, so the ArrayAdapter counts and shows exactly what
		 * filter leaves in it.
		 */
		private List<HospitalData> shownList = null;

		public HospitalAdapter(ArrayList<HospitalData> hospitalDatas) {
			super(HospitalByStateActivity.this, R.layout.row_hospital,
					hospitalDatas);
			this.shownList = hospitalDatas;
			this.list = new ArrayList<HospitalData>();
			list.addAll(shownList);
		}

		/**
		 * Keeps rows whose speciality or name contains the text, ignoring case in the default
		 * locale. Example: text "card" keeps a row whose speciality is "Cardiology". Empty text
		 * restores the full copy.
		 */
		public void filter(String text) {
			String charText = text.toLowerCase(Locale.getDefault());
			shownList.clear();
			if (charText.length() == 0) {
				shownList.addAll(list);
			} else {
				for (HospitalData hospital : list) {
					if (hospital.getSpeciality().toLowerCase(Locale.getDefault())
							.contains(charText)
							|| hospital.getName().toLowerCase(Locale.getDefault())
									.contains(charText)) {
						shownList.add(hospital);
					}
				}
			}
			// Notifies through the activity's current adapter, which is the one afterTextChanged
			// called filter on.
			mHospitalAdapter.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call. position indexes shownList, so rows follow the
			// filtered list.
			View mView = getLayoutInflater().inflate(R.layout.row_hospital,
					null);
			System.out.println("getview");
			TextView txt_mName, txt_mDesc, txt_mSpec, txt_mPhone;
			txt_mDesc = (TextView) mView.findViewById(R.id.txt_haddress);
			txt_mName = (TextView) mView.findViewById(R.id.txt_hname);
			txt_mSpec=(TextView)mView.findViewById(R.id.txt_hspeciality);
			 txt_mPhone=(TextView)mView.findViewById(R.id.txt_hnumber);
			
			txt_mDesc.setText("Address : "
					+ shownList.get(position).getAddress());
			txt_mName.setText("Name : "
					+ shownList.get(position).getName());
			txt_mSpec.setText("Speciality : "
					+shownList.get(position).getSpeciality());
			txt_mPhone.setText("Phone No. : "
					+shownList.get(position).getContact());
			ImageView mImageView=(ImageView)mView.findViewById(R.id.maps);
			mImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides any open keyboard before the map app takes over.
					hideSoftKeyboard(HospitalByStateActivity.this);
				    // The geo URI searches for the row's address text with 0,0 as the centre. The
				    // address is encoded, so a hash sign or an ampersand stays part of it.
				    Uri uri = Uri.parse("geo:0,0?q=" +Uri.encode(shownList.get(position).getAddress()));
				        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				        startActivity(intent);
				}
			});

			return mView;
		}

	}

	/**
	 * Requests the same hospitals as the other tasks, but behind a progress dialog, then sets up
	 * paging instead of showing the whole list at once.
	 */
	public class HospitalList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					HospitalByStateActivity.this, "Wait", "Loading..");

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Mode "1" fetches by the state id from HospitalTab and any other mode by the city id.
			// mGetHospital is passed in and replaced by the result.
			if (HospitalTab.mStringMode.equalsIgnoreCase("1")) {
				System.out.println("1 Option");
				mGetHospital = (GetHospital) mPostParseGet.getHospitalState(
								mGetHospital, HospitalTab.mStringStID, "1");
			} else {
				System.out.println("2 Option");
				mGetHospital = (GetHospital) mPostParseGet.getHospitalCity(
								mGetHospital, HospitalTab.mStringCtyID, "1");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A null or empty result changes nothing: the old list, the page count and the button
			// states all stay as they were.
			if (mGetHospital != null && mGetHospital.getHospital().size() > 0) {
				mArrayListHospitalDatas = getHospitalList();
				TOTAL_LIST_ITEMS = mArrayListHospitalDatas.size();
				// The page count is the whole quotient plus one for any remainder. Example: 23
				// items give 23 % 10 = 3, so val is 1 and pageCount is 2 + 1 = 3; 20 items give
				// val 0 and pageCount 2.
				int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
				val = val == 0 ? 0 : 1;
				pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

				// With one page or less, neither button is needed. Otherwise the list opens on
				// page 0, so only next is enabled.
				if (TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE) {
					btn_next.setEnabled(false);
					btn_prev.setEnabled(false);
				} else {
					btn_next.setEnabled(true);
					btn_prev.setEnabled(false);
				}
				loadList(0);
				
			}
		}

	}

	/**
	 * Runs the first load, waiting one second before the request. A result with hospitals replaces
	 * the list with one adapter over all of them, without paging.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before this point skips both the wait and the request, leaving
			// mGetHospital unchanged.
			if (!isCancelled()) {
				try {
					// An interrupt only cuts the wait short; the request still runs.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				if (HospitalTab.mStringMode.equalsIgnoreCase("1")) {
					System.out.println("1 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalState(
									mGetHospital, HospitalTab.mStringStID, "1");
				} else {
					System.out.println("2 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalCity(
									mGetHospital, HospitalTab.mStringCtyID, "1");
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mGetHospital != null
					&& mGetHospital.getHospital().size() > 0) {
				// The adapter is built over mArrayListHospitalDatas itself, so a later search
				// filters that list in place.
				mArrayListHospitalDatas = getHospitalList();
				mHospitalAdapter = new HospitalAdapter(
						mArrayListHospitalDatas);
				mListView.setAdapter(mHospitalAdapter);
			}
			// Also reached when the load found nothing, in which case any earlier adapter and its
			// rows stay.
			if (mHospitalAdapter != null) {
				mHospitalAdapter.notifyDataSetChanged();
			}

			// Ends the list's loading state whether or not any data arrived.
			mListView.onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task gets onCancelled instead of onPostExecute, so the loading state
			// must also be ended here.
			mListView.onLoadMoreComplete();
		}
	}

	/**
	 * Started by the list's load-more callback. It repeats the same full request and rebuilds the
	 * adapter from the whole result rather than appending a page.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				if (HospitalTab.mStringMode.equalsIgnoreCase("1")) {
					System.out.println("1 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalState(
									mGetHospital, HospitalTab.mStringStID, "1");
				} else {
					System.out.println("2 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalCity(
									mGetHospital, HospitalTab.mStringCtyID, "1");
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mGetHospital != null
					&& mGetHospital.getHospital().size() > 0) {
				mArrayListHospitalDatas = getHospitalList();
				mHospitalAdapter = new HospitalAdapter(
						mArrayListHospitalDatas);
				mListView.setAdapter(mHospitalAdapter);
			}
			if (mHospitalAdapter != null) {
				mHospitalAdapter.notifyDataSetChanged();
			}

			// Lets the list fire load-more again.
			mListView.onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			mListView.onLoadMoreComplete();
		}
	}

	/**
	 * Started by pull-to-refresh. It makes the same request and rebuild as the other loaders.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				if (HospitalTab.mStringMode.equalsIgnoreCase("1")) {
					System.out.println("1 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalState(
									mGetHospital, HospitalTab.mStringStID, "1");
				} else {
					System.out.println("2 Option");
					mGetHospital = (GetHospital) mPostParseGet.getHospitalCity(
									mGetHospital, HospitalTab.mStringCtyID, "1");
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mGetHospital != null
					&& mGetHospital.getHospital().size() > 0) {
				mArrayListHospitalDatas = getHospitalList();
				mHospitalAdapter = new HospitalAdapter(
						mArrayListHospitalDatas);
				mListView.setAdapter(mHospitalAdapter);
			}
			if (mHospitalAdapter != null) {
				mHospitalAdapter.notifyDataSetChanged();
			}

			// A refresh ends through onRefreshComplete, so the next pull can refresh again.
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run for a cancelled task, so the refresh must also be ended
			// here.
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the view that has focus in the given
	 * activity. Nothing happens when no view has focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
		}
	}

	/**
	 * Sends the password change with the stored secret key and the values captured by the save
	 * handler, then reports the outcome from the server's message.
	 */
	public class changePass extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					HospitalByStateActivity.this, "Wait", "Loading..");

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reads fields that were set on the UI thread before execute. mGetSecrateKey is passed
			// in and replaced by the result.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.changePassword(
					mGetSecrateKey, mStringGetSecrateKey, mStringOldPass,
					mStringNewPass);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A null result shows no message at all.
			if (mGetSecrateKey != null) {
				// The outcome depends on exact server message text, compared ignoring case. Any
				// other message, including an unexpected one, says the password was not updated.
				if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Password Updated.")) {
					Toast.makeText(HospitalByStateActivity.this,
							"Password updated successfully", Toast.LENGTH_LONG).show();

					// After a successful change, the stored username and password are cleared and
					// the login screen starts in an emptied task. Here islog is left unchanged and
					// finish is not called, unlike the logout path.
					SharedPreferences sp = getSharedPreferences("MyPreferences", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("profile", false);
					edit.putString("uname", "");
					edit.putString("pass", "");
					edit.commit();
					
					Intent mIntent = new Intent(HospitalByStateActivity.this,
							LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
				} else if (mGetSecrateKey.getMsg().equalsIgnoreCase(
						"Current Password is Wrong.")) {
					Toast.makeText(HospitalByStateActivity.this,
							"Current password is wrong.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(HospitalByStateActivity.this,
							"Password has not been updated.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
