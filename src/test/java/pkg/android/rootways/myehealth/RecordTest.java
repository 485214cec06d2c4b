/*
 * Drives TeartementActivity, the medical record screen, against the server. Records link a member
 * and a doctor, so each test first creates an account with one of each through direct API calls.
 * The tests cover the admission fields, attaching a file picked from external storage, and
 * removing it again. The file removal is confirmed by fetching the reports straight from the
 * server.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pkg.android.rootways.myehealth.parser.GetMedicalReports;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

public class RecordTest extends AppTestCase {

	/** A new account with one member, Meera Shah, and one doctor, Ravi Mehta. */
	static String accountWithMemberAndDoctor() {
		signIn();
		// Reads back the key signIn stored. The empty default is used only if nothing was stored.
		String key = RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
				.getString("secratekey", "");
		PostParseGet api = new PostParseGet(RuntimeEnvironment.getApplication());
		// Only the name, gender, ISD, mobile and email arguments are filled in; the rest are empty
		// strings.
		api.addmember(new GetSecrateKey(), "", key, "", "Meera", "Shah", "Female", "", "", "",
				"", "", "", "", "", "", "", "", "91", "9811111111", "meera@mail.example");
		api.addDoctor(new GetSecrateKey(), "", key, "Ravi", "Mehta", "", "", "91", "79",
				"2650101", "", "", "", "", "", "", "");
		return key;
	}

	static void attach(TeartementActivity records, String name) throws IOException {
		// The file is written to the external storage directory so that the picker dialog lists it
		// by name.
		File folder = Environment.getExternalStorageDirectory();
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, name))) {
			writer.write("scan of " + name);
		}
		click(records, R.id.txt_browse_attach_doc);
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView files = (ListView) picker.findViewById(R.id.list_doc);
		// Clicks the entry whose name matches. If none matches, nothing is clicked, and the check
		// of txt_browse_file_name fails later.
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (files.getAdapter().getItem(i).equals(name)) {
				// The clicked view is null; position and id are both i.
				files.performItemClick(null, i, i);
			}
		}
		idle();
	}

	@Test
	public void addEditAndDeleteARecordWithAFile() throws IOException {
		accountWithMemberAndDoctor();
		TeartementActivity records = open(TeartementActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list);
		assertEquals(View.VISIBLE, records.findViewById(R.id.txt_no_member).getVisibility());

		click(records, R.id.txt_add_new_contact);
		click(records, R.id.ll_date_time);
		// The date-time dialog is saved with its default value, so only the shape of the row's
		// date is checked below.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save));
		type(records, R.id.edt_height, "160");
		type(records, R.id.edt_problem, "Fracture");
		((RadioButton) records.findViewById(R.id.yes)).setChecked(true);
		type(records, R.id.edt_hname, "Lotus Hospital");
		attach(records, "xray.txt");
		assertEquals("xray.txt", text(records, R.id.txt_browse_file_name));
		click(records, R.id.btn_save);

		assertEquals(1, list.getAdapter().getCount());
		View row = DoctorTest.row(list, 0);
		// The member and doctor made by the direct API calls are the ones the new record uses.
		assertEquals("Meera Shah - Dr. Ravi Mehta", text(row, R.id.txt_name));
		assertEquals("Fracture", text(row, R.id.txt_mail));
		// The date is day/month/year with no zero padding, for example 5/3/2030.
		assertTrue(text(row, R.id.txt_mobile).matches("\\d+/\\d+/\\d{4}"));

		click(row.findViewById(R.id.img_edit));
		assertEquals("160", text(records, R.id.edt_height));
		assertEquals("Lotus Hospital", text(records, R.id.edt_hname));
		assertEquals(View.VISIBLE, records.findViewById(R.id.rel_admitted).getVisibility());
		ViewGroup files = (ViewGroup) records.findViewById(R.id.rel_attach);
		assertEquals(1, files.getChildCount());
		String stored = text(files.getChildAt(0), R.id.txt_name);
		// Only the ending is checked, because the stored name may carry more than the picked file
		// name.
		assertTrue(stored.endsWith("xray.txt"));

		// Deleting the attachment row removes it from the form at once, before any save.
		click(files.getChildAt(0).findViewById(R.id.img_delete));
		assertEquals(0, files.getChildCount());
		type(records, R.id.edt_problem, "Healed fracture");
		click(records, R.id.btn_save);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Healed fracture", text(DoctorTest.row(list, 0), R.id.txt_mail));
		// getMedical is called directly to confirm that the server itself now holds no file for
		// the record. get(0) is the only record.
		GetMedicalReports all = (GetMedicalReports) new PostParseGet(records).getMedical(
				new GetMedicalReports(), records.mStringGetSecrateKey);
		assertEquals(0, all.getMedical().get(0).getTotal_files().size());

		click(DoctorTest.row(list, 0).findViewById(R.id.img_delete));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void admissionFieldsFollowTheChoiceAndBackEndsAnEdit() {
		accountWithMemberAndDoctor();
		TeartementActivity records = open(TeartementActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list);
		View admission = records.findViewById(R.id.rel_admitted);
		click(records, R.id.txt_add_new_contact);
		// The admission fields stay hidden until "yes" is checked, and hide again when "no" is
		// checked.
		assertEquals(View.GONE, admission.getVisibility());
		((RadioButton) records.findViewById(R.id.yes)).setChecked(true);
		assertEquals(View.VISIBLE, admission.getVisibility());
		((RadioButton) records.findViewById(R.id.no)).setChecked(true);
		assertEquals(View.GONE, admission.getVisibility());
		type(records, R.id.edt_problem, "Fever");
		// A record with only a problem text is accepted.
		click(records, R.id.btn_save);

		click(DoctorTest.row(list, 0).findViewById(R.id.img_edit));
		records.onBackPressed();
		assertEquals(View.VISIBLE, list.getVisibility());
		click(records, R.id.txt_add_new_contact);
		type(records, R.id.edt_problem, "Cough");
		click(records, R.id.btn_save);
		// A count of 2 shows the second save added a record rather than overwriting the one whose
		// edit was left with Back.
		assertEquals(2, list.getAdapter().getCount());
	}
}
