/*
 * Robolectric tests of the report screen: each test seeds an account through the app's own
 * PostParseGet calls, then opens ReportActivity and checks the member spinner, the medical-record
 * list, its attached-file list and the no-records label.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pkg.android.rootways.myehealth.parser.GetDoctors;
import pkg.android.rootways.myehealth.parser.GetMembers;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;

public class ReportTest extends AppTestCase {

	@Test
	public void aMembersRecordsShowWithTheirFiles() throws Exception {
		String key = RecordTest.accountWithMemberAndDoctor();
		PostParseGet api = new PostParseGet(RuntimeEnvironment.getApplication());
		// Adding a second member, Kabir, gives the spinner its second entry; the medical record
		// below is attached only to the first listed member.
		api.addmember(new GetSecrateKey(), "", key, "", "Kabir", "Shah", "Male", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "");
		GetMembers members = (GetMembers) api.getmember(new GetMembers(), key);
		// The record is filed under the first listed member, the one the report lists when it
		// opens.
		String meera = members.getMember().get(0).getId();
		String did = ((GetDoctors) api.getdoctor(new GetDoctors(), key)).getMember().get(0).getId();
		// A real temporary file gives addMedical an existing path to upload.
		File scan = File.createTempFile("scan", ".txt");
		ArrayList<String> files = new ArrayList<String>();
		files.add(scan.getPath());
		api.addMedical(new GetSecrateKey(), "", key, meera, did, "1/2/2026", "160", "55",
				"Fracture", "Calcium", "Rest", "1/3/2026", "yes", "Lotus Hospital", "Cast",
				"1/2/2026", "3/2/2026", files);

		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.txt_download);
		// getNextStartedActivity takes the intent started by the txt_download click, so the report
		// is reached from the login screen.
		ReportActivity report = open(shadowOf(login).getNextStartedActivity(), ReportActivity.class);
		Spinner choice = (Spinner) report.findViewById(R.id.spn_member);
		assertEquals(2, choice.getCount());
		ListView detail = (ListView) report.findViewById(R.id.list_detail);
		// Exactly one row, since only one record was added for this member.
		assertEquals(1, detail.getAdapter().getCount());
		View row = DoctorTest.row(detail, 0);
		assertEquals("Member : Meera Shah", text(row, R.id.txt_title_full_name_value));
		assertEquals("Phone : 919811111111", text(row, R.id.txt_phone_value));
		assertEquals("Doctor : Ravi Mehta", text(row, R.id.txt_title_full_txt_doc_name_value));
		assertEquals("Medicine : Calcium", text(row, R.id.txt_medicine_value));
		assertEquals("Hospital : Lotus Hospital", text(row, R.id.txt_hospitalname_value));
		ListView attached = (ListView) report.findViewById(R.id.list_file_detail);
		assertEquals(1, attached.getAdapter().getCount());
		// The check is endsWith rather than equals, so the shown name may carry extra text before
		// the temp file's name.
		assertTrue(text(DoctorTest.row(attached, 0), R.id.txt_name).endsWith(scan.getName()));
		assertEquals(View.GONE, report.findViewById(R.id.txt_no_member).getVisibility());
	}

	@Test
	public void aMemberWithoutRecordsShowsThatThereAreNone() {
		String key = RecordTest.accountWithMemberAndDoctor();
		new PostParseGet(RuntimeEnvironment.getApplication()).addmember(new GetSecrateKey(), "",
				key, "", "Kabir", "Shah", "Male", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "");
		ReportActivity report = open(ReportActivity.class);
		Spinner choice = (Spinner) report.findViewById(R.id.spn_member);
		// Index 1 is Kabir, the member added without records, so the list must be empty and
		// txt_no_member visible.
		choice.setSelection(1);
		idle();
		assertEquals(0, ((ListView) report.findViewById(R.id.list_detail)).getAdapter().getCount());
		assertEquals(View.VISIBLE, report.findViewById(R.id.txt_no_member).getVisibility());
	}
}
