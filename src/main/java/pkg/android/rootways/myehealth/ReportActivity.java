/*
 * Loads the account's members into a spinner, and on each selection fetches that member's medical
 * records through PostParseGet. Both fetches run on AsyncTasks with the key read from shared
 * preferences. The chosen member is kept in mMemberData for the report request and for the phone
 * and email on every record row. The file names of all records are joined into the second list in
 * record order.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pkg.android.rootways.myehealth.parser.GetMedicalReports;
import pkg.android.rootways.myehealth.parser.GetMedicalReports.FileData;
import pkg.android.rootways.myehealth.parser.GetMedicalReports.MedicalData;
import pkg.android.rootways.myehealth.parser.GetMembers;
import pkg.android.rootways.myehealth.parser.GetMembers.MemberData;

/**
 * Medical report of one of the account's members: the member is chosen from a spinner, and each
 * of the member's records is listed with its fields, its attached files in a second list.
 */
public class ReportActivity extends Activity {
	Spinner mSpinnerMember;
	TextView mTextViewMyAccount, mTextViewNoRecord;
	ListView mListViewDetail, mListViewFiles;
	PostParseGet mPostParseGet;
	AllMethods mAllMethods;
	GetMembers mGetMembers;
	GetMedicalReports mGetMedicalReports;
	ProgressDialog mProgressDialog;
	ArrayList<MemberData> mArrayListMembers = new ArrayList<MemberData>();
	/**
	 * Set by the spinner before each report fetch; ReportAdapter reads its phone and email for
	 * every row.
	 */
	MemberData mMemberData;
	String mStringGetSecrateKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		mAllMethods = new AllMethods(this);
		mPostParseGet = new PostParseGet(this);
		mGetMembers = new GetMembers();
		mGetMedicalReports = new GetMedicalReports();
		// Read once and sent with both the member and the report requests.
		mStringGetSecrateKey = getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");

		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		mTextViewNoRecord = (TextView) findViewById(R.id.txt_no_member);
		mListViewDetail = (ListView) findViewById(R.id.list_detail);
		mListViewFiles = (ListView) findViewById(R.id.list_file_detail);
		mSpinnerMember = (Spinner) findViewById(R.id.spn_member);
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(ReportActivity.this,
						DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// A spinner reports its first selection once an adapter with items is set, so the first
		// member's report loads without a tap.
		mSpinnerMember.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions match mArrayListMembers because the spinner names are built from it in
				// the same order.
				mMemberData = mArrayListMembers.get(position);
				if (mAllMethods.check_Internet()) {
					new ReportAsync().execute();
				} else {
					mAllMethods.ShowDialog(ReportActivity.this, "Validation Error",
							"Network not Available", "Ok");
				}
			}

			// Nothing to clear; the last report stays listed.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (mAllMethods.check_Internet()) {
			new MemberAsync().execute();
		} else {
			mAllMethods.ShowDialog(this, "Validation Error", "Network not Available",
					"Ok");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Fills the spinner with "first last" names; with no members the no-record text shows and no
	 * report is fetched.
	 */
	public class MemberAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(ReportActivity.this, "Wait", "Loading");
		}

		@Override
		protected Void doInBackground(Void... params) {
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
				mArrayListMembers = new ArrayList<MemberData>(mGetMembers.getMember());
				ArrayList<String> mNames = new ArrayList<String>();
				for (MemberData data : mArrayListMembers) {
					mNames.add(data.getFname() + " " + data.getLname());
				}
				mSpinnerMember.setAdapter(new ArrayAdapter<String>(ReportActivity.this,
						R.layout.row, R.id.dd, mNames));
				mTextViewNoRecord.setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** Fetches the chosen member's records and lists them with their files. */
	public class ReportAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(ReportActivity.this, "Wait", "Loading");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sends the id of the member captured when it was selected.
			mGetMedicalReports = (GetMedicalReports) mPostParseGet.getMedicalReport(
					mGetMedicalReports, mStringGetSecrateKey, mMemberData.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetMedicalReports != null) {
				ArrayList<MedicalData> mRecords = new ArrayList<MedicalData>(
						mGetMedicalReports.getMedical());
				ArrayList<String> mFileNames = new ArrayList<String>();
				// The files of every record go into one flat list: record A with files x and y,
				// then record B with z, gives x, y, z.
				for (MedicalData data : mRecords) {
					for (FileData file : data.getTotal_files()) {
						mFileNames.add(file.getFilename());
					}
				}
				mTextViewNoRecord.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
				mListViewDetail.setAdapter(new ReportAdapter(mRecords));
				// The file rows reuse the edit screen's row layout; the delete icon is hidden, so
				// this list only shows names.
				mListViewFiles.setAdapter(new ArrayAdapter<String>(ReportActivity.this,
						R.layout.row_file_data, R.id.txt_name, mFileNames) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View mView = super.getView(position, convertView, parent);
						mView.findViewById(R.id.img_delete).setVisibility(View.GONE);
						return mView;
					}
				});
			}
		}
	}

	/**
	 * One row per record with its member, doctor, measurements, medicine, remark, next check-up
	 * and admission details.
	 */
	public class ReportAdapter extends ArrayAdapter<MedicalData> {

		public ReportAdapter(ArrayList<MedicalData> mRecords) {
			super(ReportActivity.this, R.layout.row_reports, mRecords);
		}

		/**
		 * Writes "Label : value"; a null value prints as the text null through string
		 * concatenation.
		 */
		void show(View mView, int id, String mStringLabel, String mStringValue) {
			((TextView) mView.findViewById(id)).setText(mStringLabel + " : " + mStringValue);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ReportActivity.this).inflate(
						R.layout.row_reports, parent, false);
			}
			MedicalData data = getItem(position);
			show(convertView, R.id.txt_title_full_name_value, "Member", data.getMembername());
			// Phone and email come from the selected member, not from the record.
			show(convertView, R.id.txt_phone_value, "Phone",
					mMemberData.getMobileisd() + mMemberData.getMobile());
			show(convertView, R.id.txt_email_value, "Email", mMemberData.getEmail());
			show(convertView, R.id.txt_title_full_txt_doc_name_value, "Doctor",
					data.getDoctorname());
			show(convertView, R.id.txt_height_value, "Height", data.getHeight());
			show(convertView, R.id.txt_weight_value, "Weight", data.getWeight());
			show(convertView, R.id.txt_medicine_value, "Medicine", data.getMedicine());
			show(convertView, R.id.txt_remark_value, "Remark", data.getRemark());
			show(convertView, R.id.txt_nextcheck_value, "Next check-up",
					data.getNextcheckupdate());
			show(convertView, R.id.txt_hospitalname_value, "Hospital", data.getHospitalname());
			show(convertView, R.id.txt_treatmentdetail_value, "Treatment",
					data.getTreatmentdetail());
			show(convertView, R.id.txt_admitteddate_value, "Admitted", data.getAdmitteddate());
			show(convertView, R.id.txt_discharge_value, "Discharged", data.getDischargedate());
			// The admission block shows only when admitted equals yes, ignoring case. Rows are
			// recycled, so its visibility is set both ways every time.
			convertView.findViewById(R.id.rel_addmit).setVisibility(
					data.getAdmitted().equalsIgnoreCase("yes") ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
