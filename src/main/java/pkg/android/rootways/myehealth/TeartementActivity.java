/*
 * Manages medical records. LoadAsync fetches members, doctors and records together to fill both
 * spinners and the list. The form saves a record for the chosen member and doctor, plus any picked
 * local files, through PostParseGet. Edit first fetches the record's detail, selects its member
 * and doctor, and lists its stored files with delete icons that remove them on the server one at a
 * time. Files are picked in a folder browser inside a dialog, and after a successful save or
 * delete the whole load runs again.
 */
package pkg.android.rootways.myehealth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import pkg.android.rootways.myehealth.parser.GetDeleteFile;
import pkg.android.rootways.myehealth.parser.GetDoctors;
import pkg.android.rootways.myehealth.parser.GetDoctors.DoctorData;
import pkg.android.rootways.myehealth.parser.GetMedicalReports;
import pkg.android.rootways.myehealth.parser.GetMedicalReports.FileData;
import pkg.android.rootways.myehealth.parser.GetMedicalReports.MedicalData;
import pkg.android.rootways.myehealth.parser.GetMembers;
import pkg.android.rootways.myehealth.parser.GetMembers.MemberData;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

/**
 * Screen for the account's medical records: list, add, edit and delete, each record for a member
 * and a doctor, with files attached from the device storage. As on DoctorActivity, the list and
 * the form share one screen and are swapped by visibility, with the mode in click.
 */
public class TeartementActivity extends Activity {
	ImageView mImageViewAddMember, mImageViewBack;
	TextView mTextViewMyAccount, mTextViewTitle, mTextViewSave, mTextViewDate,
			mTextViewBrowse, mTextViewFileName;
	EditText mEditTextHeight, mEditTextWeight, mEditTextProblem,
			mEditTextMedicine, mEditTextRemark, mEditTextNextCheckUp,
			mEditTextHospitalName, mEditTextTreatment, mEditTextAdmittedDate,
			mEditTextDischargeDate;
	Spinner mSpinnerMember, mSpinnerDoctor;
	RadioButton mRadioButtonYes, mRadioButtonNo;
	/**
	 * Admitted holds the hospital and date fields; Files holds one row for each stored file of the
	 * record being edited.
	 */
	LinearLayout mLinearLayoutAdmitted, mLinearLayoutFiles;
	ListView mListView;
	ScrollView mScrollView;
	/**
	 * Built once in onCreate and reused for every browse; showFolder refills its list each time.
	 */
	Dialog mDialogDoc;
	PostParseGet mPostParseGet;
	GetSecrateKey mGetSecrateKey;
	GetMembers mGetMembers;
	GetDoctors mGetDoctors;
	GetMedicalReports mGetMedicalReports;
	GetDeleteFile mGetDeleteFile;
	ProgressDialog mProgressDialog;
	AllMethods mAllMethods;
	ArrayList<MedicalData> mArrayListMedicalDatas = new ArrayList<MedicalData>();
	/**
	 * Spinner positions index into these two lists, which LoadAsync fills in the same order as the
	 * names.
	 */
	ArrayList<MemberData> mArrayListMembers = new ArrayList<MemberData>();
	ArrayList<DoctorData> mArrayListDoctors = new ArrayList<DoctorData>();
	/** Local paths of the files picked for the next save. */
	ArrayList<String> mArrayListFiles = new ArrayList<String>();

	/** 1 while the list is shown, 2 while the add or edit form is shown. */
	int click = 1;
	/** Empty while the form adds a record; the record's id while it edits one. */
	String mStringID = "", mStringDeleteID = "", mStringGetSecrateKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treatement_layout);
		mAllMethods = new AllMethods(this);
		mPostParseGet = new PostParseGet(this);
		mGetSecrateKey = new GetSecrateKey();
		mGetMembers = new GetMembers();
		mGetDoctors = new GetDoctors();
		mGetMedicalReports = new GetMedicalReports();
		mGetDeleteFile = new GetDeleteFile();
		// Read once and sent with the list and save requests; the detail and delete calls do not
		// take it.
		mStringGetSecrateKey = getSharedPreferences("MyPreferences", MODE_PRIVATE)
				.getString("secratekey", "");

		mTextViewMyAccount = (TextView) findViewById(R.id.titel_user);
		mTextViewMyAccount.setText(MyeHealthApplication.mStringUsername);
		mTextViewTitle = (TextView) findViewById(R.id.txt_no_member);
		mListView = (ListView) findViewById(R.id.list);
		mScrollView = (ScrollView) findViewById(R.id.scl);
		mSpinnerMember = (Spinner) findViewById(R.id.spn_member);
		mSpinnerDoctor = (Spinner) findViewById(R.id.spn_doctor);
		mTextViewDate = (TextView) findViewById(R.id.txt_date_time);
		mEditTextHeight = (EditText) findViewById(R.id.edt_height);
		mEditTextWeight = (EditText) findViewById(R.id.edt_weight);
		mEditTextProblem = (EditText) findViewById(R.id.edt_problem);
		mEditTextMedicine = (EditText) findViewById(R.id.edt_medi_detail);
		mEditTextRemark = (EditText) findViewById(R.id.edt_remark);
		mEditTextNextCheckUp = (EditText) findViewById(R.id.edt_next_chek_up);
		mRadioButtonYes = (RadioButton) findViewById(R.id.yes);
		mRadioButtonNo = (RadioButton) findViewById(R.id.no);
		mLinearLayoutAdmitted = (LinearLayout) findViewById(R.id.rel_admitted);
		mEditTextHospitalName = (EditText) findViewById(R.id.edt_hname);
		mEditTextTreatment = (EditText) findViewById(R.id.edt_detail_t);
		mEditTextAdmittedDate = (EditText) findViewById(R.id.edt_addmited_dates);
		mEditTextDischargeDate = (EditText) findViewById(R.id.edt_discharge_dates);
		mTextViewBrowse = (TextView) findViewById(R.id.txt_browse_attach_doc);
		mTextViewFileName = (TextView) findViewById(R.id.txt_browse_file_name);
		mLinearLayoutFiles = (LinearLayout) findViewById(R.id.rel_attach);
		mDialogDoc = new Dialog(this, android.R.style.Theme_Translucent);
		mDialogDoc.setContentView(R.layout.dialog_doc);

		mImageViewBack = (ImageView) findViewById(R.id.img_back);
		mImageViewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(TeartementActivity.this,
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

		findViewById(R.id.ll_date_time).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAllMethods.ShowDateDialog(TeartementActivity.this, mTextViewDate);
			}
		});
		// The next check-up date goes into an EditText, so it can also be typed.
		findViewById(R.id.ll_next_date_time).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAllMethods.ShowDateDialog(TeartementActivity.this, mEditTextNextCheckUp);
			}
		});

		// The admission fields are shown only while "yes" is chosen.
		mRadioButtonYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// DetailAsync checking yes also fires this, so an edited record that was admitted
			// shows its hospital fields.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mLinearLayoutAdmitted.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		mTextViewBrowse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Browsing always starts at the external storage root, not at the last folder
				// opened.
				showFolder(Environment.getExternalStorageDirectory());
				mDialogDoc.show();
			}
		});
		mDialogDoc.findViewById(R.id.dialog_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialogDoc.dismiss();
			}
		});

		mTextViewSave = (TextView) findViewById(R.id.btn_save);
		mTextViewSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only emptiness is checked: when a list has items its spinner has a selection, so
				// getSelectedItemPosition gives a valid index.
				if (mArrayListMembers.isEmpty()) {
					mAllMethods.ShowDialog(TeartementActivity.this,
							"Validation Error", "Select member", "Ok");
				} else if (mArrayListDoctors.isEmpty()) {
					mAllMethods.ShowDialog(TeartementActivity.this,
							"Validation Error", "Select doctor", "Ok");
				} else if (mAllMethods.check_Internet()) {
					// Fourteen values, forwarded by AddMedicalAsync as v[0]..v[13]: member id,
					// doctor id, date, height, weight, problem, medicine, remark, next check-up,
					// yes or no, hospital, treatment, admitted date and discharge date.
					new AddMedicalAsync().execute(
							mArrayListMembers.get(mSpinnerMember.getSelectedItemPosition()).getId(),
							mArrayListDoctors.get(mSpinnerDoctor.getSelectedItemPosition()).getId(),
							MemberActivity.text(mTextViewDate),
							MemberActivity.text(mEditTextHeight),
							MemberActivity.text(mEditTextWeight),
							MemberActivity.text(mEditTextProblem),
							MemberActivity.text(mEditTextMedicine),
							MemberActivity.text(mEditTextRemark),
							MemberActivity.text(mEditTextNextCheckUp),
							mRadioButtonYes.isChecked() ? "yes" : "no",
							MemberActivity.text(mEditTextHospitalName),
							MemberActivity.text(mEditTextTreatment),
							MemberActivity.text(mEditTextAdmittedDate),
							MemberActivity.text(mEditTextDischargeDate));
				} else {
					mAllMethods.ShowDialog(TeartementActivity.this,
							"Validation Error", "Network not Available", "Ok");
				}
			}
		});

		loadRecords();
	}

	/** Lists a folder in the file picker; a folder opens, a file is attached to the record. */
	void showFolder(final File mFolder) {
		((TextView) mDialogDoc.findViewById(R.id.path)).setText(mFolder.getPath());
		// The parent comes first so it shows as ".." at the top; the root has no parent and gets
		// no ".." row.
		final ArrayList<File> mFiles = new ArrayList<File>();
		if (mFolder.getParentFile() != null) {
			mFiles.add(mFolder.getParentFile());
		}
		// listFiles returns null for a folder that cannot be read, which leaves only the ".." row.
		File[] mChildren = mFolder.listFiles();
		if (mChildren != null) {
			// Sorted by path, which within one folder orders the entries by name.
			Arrays.sort(mChildren);
			mFiles.addAll(Arrays.asList(mChildren));
		}
		ArrayList<String> mNames = new ArrayList<String>();
		for (File mFile : mFiles) {
			// Names match mFiles by index: a folder named docs shows as docs/, a file keeps its
			// name, and the parent shows as "..".
			mNames.add(mFile.equals(mFolder.getParentFile()) ? ".."
					: mFile.getName() + (mFile.isDirectory() ? "/" : ""));
		}
		ListView mListViewDoc = (ListView) mDialogDoc.findViewById(R.id.list_doc);
		mListViewDoc.setAdapter(new ArrayAdapter<String>(this, R.layout.row_doc,
				R.id.rowtext, mNames));
		mListViewDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opening a folder lists it again in the same dialog; the new adapter and listener
				// replace these.
				File mFile = mFiles.get(position);
				if (mFile.isDirectory()) {
					showFolder(mFile);
				} else {
					// Picks add up: picking a.pdf and then b.jpg shows "a.pdf, b.jpg" and sends
					// both paths on save. The same file picked twice is added twice.
					mArrayListFiles.add(mFile.getPath());
					mTextViewFileName.setText(mTextViewFileName.getText().length() == 0
							? mFile.getName() : mTextViewFileName.getText() + ", " + mFile.getName());
					mDialogDoc.dismiss();
				}
			}
		});
	}

	/** Lists a stored file of the record being edited, with its delete icon. */
	void addFileRow(final String mStringFileName) {
		// The row is inflated with the file list as parent for its layout params but not attached;
		// it is added below.
		final View mRow = LayoutInflater.from(this).inflate(R.layout.row_file_data,
				mLinearLayoutFiles, false);
		((TextView) mRow.findViewById(R.id.txt_name)).setText(mStringFileName);
		mRow.findViewById(R.id.img_delete).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The row is passed to the task so only this row is removed once the server
				// confirms.
				new DeleteFileAsync(mStringFileName, mRow).execute();
			}
		});
		mLinearLayoutFiles.addView(mRow);
	}

	void loadRecords() {
		if (mAllMethods.check_Internet()) {
			new LoadAsync().execute();
		} else {
			mAllMethods.ShowDialog(this, "Validation Error",
					"Network not Available", "Ok");
		}
	}

	/**
	 * Leaves mStringID and the fields as they are; DetailAsync calls this before it fills them.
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
		// The no-record text comes back only if the last load gave no records.
		mTextViewTitle.setVisibility(mArrayListMedicalDatas.size() > 0 ? View.GONE
				: View.VISIBLE);
	}

	public void clearField() {
		for (TextView mTextView : new TextView[] { mTextViewDate, mEditTextHeight,
				mEditTextWeight, mEditTextProblem, mEditTextMedicine, mEditTextRemark,
				mEditTextNextCheckUp, mEditTextHospitalName, mEditTextTreatment,
				mEditTextAdmittedDate, mEditTextDischargeDate, mTextViewFileName }) {
			mTextView.setText("");
		}
		mRadioButtonNo.setChecked(true);
		// Picked paths and stored-file rows are dropped, so the next add starts with no
		// attachments.
		mArrayListFiles = new ArrayList<String>();
		mLinearLayoutFiles.removeAllViews();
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
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/** Loads the members and doctors for the spinners, then the records for the list. */
	public class LoadAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TeartementActivity.this, "Wait",
					"Loading");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Three requests run one after another on one background thread; onPostExecute uses
			// the results only if all three are non-null.
			mGetMembers = (GetMembers) mPostParseGet.getmember(mGetMembers,
					mStringGetSecrateKey);
			mGetDoctors = (GetDoctors) mPostParseGet.getdoctor(mGetDoctors,
					mStringGetSecrateKey);
			mGetMedicalReports = (GetMedicalReports) mPostParseGet.getMedical(
					mGetMedicalReports, mStringGetSecrateKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mGetMembers != null && mGetDoctors != null && mGetMedicalReports != null) {
				mArrayListMembers = new ArrayList<MemberData>(mGetMembers.getMember());
				mArrayListDoctors = new ArrayList<DoctorData>(mGetDoctors.getMember());
				ArrayList<String> mNames = new ArrayList<String>();
				for (MemberData data : mArrayListMembers) {
					mNames.add(data.getFname() + " " + data.getLname());
				}
				mSpinnerMember.setAdapter(new ArrayAdapter<String>(TeartementActivity.this,
						R.layout.row, R.id.dd, mNames));
				mNames = new ArrayList<String>();
				for (DoctorData data : mArrayListDoctors) {
					mNames.add(data.getFname() + " " + data.getLname());
				}
				mSpinnerDoctor.setAdapter(new ArrayAdapter<String>(TeartementActivity.this,
						R.layout.row, R.id.dd, mNames));
				mArrayListMedicalDatas = new ArrayList<MedicalData>(
						mGetMedicalReports.getMedical());
				if (mArrayListMedicalDatas.size() > 0) {
					mTextViewTitle.setVisibility(View.GONE);
					mListView.setAdapter(new MyAdapter(mArrayListMedicalDatas));
				} else {
					// With no records, the empty text shows only while the list is the visible
					// view; in form mode it stays hidden.
					mTextViewTitle.setVisibility(click == 1 ? View.VISIBLE : View.GONE);
					mListView.setAdapter(null);
				}
			}
		}
	}

	/** Adds a record when mStringID is empty, otherwise updates that record. */
	public class AddMedicalAsync extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TeartementActivity.this, "Wait",
					"Loading");
		}

		@Override
		protected Void doInBackground(String... v) {
			// mStringID chooses add or update, and the picked local paths go with the fields.
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.addMedical(mGetSecrateKey,
					mStringID, mStringGetSecrateKey, v[0], v[1], v[2], v[3], v[4],
					v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13],
					mArrayListFiles);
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
					Toast.makeText(TeartementActivity.this,
							mStringID.equalsIgnoreCase("") ? "Record added successfully"
									: "Record edited successfully", Toast.LENGTH_SHORT).show();
					// showList returns to add mode and clears the form and files, then everything
					// reloads.
					showList();
					loadRecords();
				} else {
					mAllMethods.ShowDialog(TeartementActivity.this,
							"Validation Error", mGetSecrateKey.getReason(), "OK");
				}
			}
		}
	}

	/** Fetches one record and fills the form with it to edit it. */
	public class DetailAsync extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TeartementActivity.this, "Wait",
					"Loading");
		}

		@Override
		protected Void doInBackground(String... id) {
			// Only the record id is sent for the detail.
			mGetMedicalReports = (GetMedicalReports) mPostParseGet.getMedicalDetail(
					mGetMedicalReports, id[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null result or no record leaves the screen as it was, in list mode.
			if (mGetMedicalReports == null || mGetMedicalReports.getMedical().isEmpty()) {
				return;
			}
			// Only the first record returned is used.
			MedicalData data = mGetMedicalReports.getMedical().get(0);
			showForm();
			mStringID = data.getId();
			// Each match sets the selection, so with repeated ids the last match wins; with no
			// match the spinner keeps its current member.
			for (int i = 0; i < mArrayListMembers.size(); i++) {
				if (mArrayListMembers.get(i).getId().equals(data.getMid())) {
					mSpinnerMember.setSelection(i);
				}
			}
			for (int i = 0; i < mArrayListDoctors.size(); i++) {
				if (mArrayListDoctors.get(i).getId().equals(data.getDid())) {
					mSpinnerDoctor.setSelection(i);
				}
			}
			mTextViewDate.setText(data.getRecorddate());
			mEditTextHeight.setText(data.getHeight());
			mEditTextWeight.setText(data.getWeight());
			mEditTextProblem.setText(data.getDisease());
			mEditTextMedicine.setText(data.getMedicine());
			mEditTextRemark.setText(data.getRemark());
			mEditTextNextCheckUp.setText(data.getNextcheckupdate());
			(data.getAdmitted().equalsIgnoreCase("yes") ? mRadioButtonYes
					: mRadioButtonNo).setChecked(true);
			mEditTextHospitalName.setText(data.getHospitalname());
			mEditTextTreatment.setText(data.getTreatmentdetail());
			mEditTextAdmittedDate.setText(data.getAdmitteddate());
			mEditTextDischargeDate.setText(data.getDischargedate());
			// Stored files show as rows with delete icons; files picked afterwards are only named
			// in mTextViewFileName.
			for (FileData file : data.getTotal_files()) {
				addFileRow(file.getFilename());
			}
		}
	}

	public class deleteAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TeartementActivity.this, "Wait",
					"Deleting Record");
		}

		@Override
		protected Void doInBackground(Void... params) {
			mGetSecrateKey = (GetSecrateKey) mPostParseGet.deleteMedical(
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
				Toast.makeText(TeartementActivity.this, "Record deleted successfully",
						Toast.LENGTH_SHORT).show();
				// A successful delete reloads members, doctors and records.
				loadRecords();
			} else {
				mAllMethods.ShowDialog(TeartementActivity.this, "Validation Error",
						"Record not deleted", "OK");
			}
		}
	}

	/** Deletes one stored file of the record being edited and drops its row. */
	public class DeleteFileAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * The file name and its row are kept per task, so each delete removes only its own row.
		 */
		String mStringFileName;
		View mRow;

		DeleteFileAsync(String mStringFileName, View mRow) {
			this.mStringFileName = mStringFileName;
			this.mRow = mRow;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No progress dialog is shown; only the file name is sent.
			mGetDeleteFile = (GetDeleteFile) mPostParseGet.deleteFile(mGetDeleteFile,
					mStringFileName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result or any result other than pass keeps the row and shows the error.
			if (mGetDeleteFile != null && mGetDeleteFile.getResult().equalsIgnoreCase("pass")) {
				mLinearLayoutFiles.removeView(mRow);
			} else {
				mAllMethods.ShowDialog(TeartementActivity.this, "Validation Error",
						"File not deleted", "OK");
			}
		}
	}

	/**
	 * Uses the member row layout: the name line shows the member and doctor, the other two lines
	 * the record date and the problem.
	 */
	public class MyAdapter extends ArrayAdapter<MedicalData> {

		public MyAdapter(ArrayList<MedicalData> medicalList) {
			super(TeartementActivity.this, R.layout.row_member, medicalList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TeartementActivity.this).inflate(
						R.layout.row_member, parent, false);
			}
			final MedicalData data = getItem(position);
			((TextView) convertView.findViewById(R.id.txt_name)).setText(data
					.getMembername() + " - Dr. " + data.getDoctorname());
			((TextView) convertView.findViewById(R.id.txt_mobile)).setText(data
					.getRecorddate());
			((TextView) convertView.findViewById(R.id.txt_mail)).setText(data
					.getDisease());
			convertView.findViewById(R.id.img_edit).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							// Edit goes through DetailAsync, which fetches the full record rather
							// than using this row's data.
							new DetailAsync().execute(data.getId());
						}
					});
			convertView.findViewById(R.id.img_delete).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							// The id is stored first because deleteAsync reads it from the field;
							// a new task is built for each click.
							mStringDeleteID = data.getId();
							mAllMethods.ShowConfirmDialog(TeartementActivity.this,
									"Are you sure you want to delete this record?", new deleteAsync());
						}
					});
			return convertView;
		}
	}
}
