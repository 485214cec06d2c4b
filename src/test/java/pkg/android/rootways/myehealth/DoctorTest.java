/*
 * Drives DoctorActivity against the server through three flows. The first adds, dials, edits and
 * deletes a doctor. The second checks the required-field messages and that Back from an edit
 * resets the form. The third checks how the screen reacts when the server refuses a delete or a
 * save. Each test signs in a new account, so the doctor list starts empty.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import pkg.android.rootways.myehealth.parser.GetSecrateKey;

public class DoctorTest extends AppTestCase {

	static View row(ListView list, int position) {
		// Passing no convertView makes the adapter build a fresh row from its current data. Clicks
		// on that row's children reach the listeners the adapter sets.
		return list.getAdapter().getView(position, null, list);
	}

	static void fill(DoctorActivity doctors, String first) {
		type(doctors, R.id.edt_fname, first);
		type(doctors, R.id.edt_lname, "Mehta");
		type(doctors, R.id.edt_cphoneisd, "91");
		type(doctors, R.id.edt_cphonestd, "79");
		// ISD, STD and number are shown joined in the row: 91 + 79 + 2650101 gives "91792650101".
		type(doctors, R.id.edt_cphone, "2650101");
	}

	@Test
	public void addEditDeleteAndDialADoctor() {
		signIn();
		DoctorActivity doctors = open(DoctorActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.list);
		// A fresh account has no doctors, so the empty-list text shows.
		assertEquals(View.VISIBLE, doctors.findViewById(R.id.txt_no_member).getVisibility());

		click(doctors, R.id.txt_add_new_contact);
		assertEquals(View.VISIBLE, doctors.findViewById(R.id.scl).getVisibility());
		fill(doctors, "Ravi");
		click(doctors, R.id.btn_save);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ravi Mehta", text(row(list, 0), R.id.txt_name));
		assertEquals("91792650101", text(row(list, 0), R.id.txt_mobile));

		click(row(list, 0).findViewById(R.id.txt_mobile));
		// Consumes the dial intent, so the queue is empty for the call-state checks below.
		Intent dial = shadowOf(doctors).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:91792650101", dial.getDataString());

		// Two taps, then a call and a later one: the app comes back once, after the first call.
		click(row(list, 0).findViewById(R.id.txt_mobile));
		// Discards the second dial intent, so the loop counts only activities started by the
		// call-state changes.
		shadowOf(doctors).getNextStartedActivity();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) doctors
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The first pass, OFFHOOK then IDLE, expects one relaunch. The second pass repeats the
		// call with no new dial and expects none.
		for (int relaunches : new int[] { 1, 0 }) {
			phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
			int started = 0;
			// Drains the started-activity queue and counts what was in it.
			while (shadowOf(doctors).getNextStartedActivity() != null) {
				started++;
			}
			assertEquals(relaunches, started);
		}

		click(row(list, 0).findViewById(R.id.img_edit));
		assertEquals("Ravi", text(doctors, R.id.edt_fname));
		type(doctors, R.id.edt_fname, "Ravindra");
		click(doctors, R.id.btn_save);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ravindra Mehta", text(row(list, 0), R.id.txt_name));

		click(row(list, 0).findViewById(R.id.img_delete));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete this doctor?", shadowOf(confirm).getMessage());
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// Once the last doctor is deleted, the list shows no adapter at all rather than an adapter
		// with zero rows.
		assertEquals(null, list.getAdapter());
		assertEquals(View.VISIBLE, doctors.findViewById(R.id.txt_no_member).getVisibility());
	}

	@Test
	public void requiredFieldsAndBackFromTheFormAddAgain() {
		signIn();
		DoctorActivity doctors = open(DoctorActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.list);
		click(doctors, R.id.txt_add_new_contact);
		String[] messages = { "Enter first name", "Enter last name", "Enter Clinic ISD no",
				"Enter Clinic STD no.", "Enter Clinic no." };
		int[] fields = { R.id.edt_fname, R.id.edt_lname, R.id.edt_cphoneisd, R.id.edt_cphonestd,
				R.id.edt_cphone };
		// Each pass refills every field and blanks only field i. The message then belongs to that
		// field alone; for example, i = 2 blanks the ISD field and expects "Enter Clinic ISD no".
		for (int i = 0; i < fields.length; i++) {
			fill(doctors, "Ravi");
			type(doctors, fields[i], "");
			click(doctors, R.id.btn_save);
			assertEquals(messages[i], dialogMessage());
		}
		fill(doctors, "Ravi");
		click(doctors, R.id.btn_save);

		// An edit left with Back must not turn the next add into an edit.
		click(row(list, 0).findViewById(R.id.img_edit));
		// Leaving the edit form with Back must clear it, so the first-name field reads empty.
		doctors.onBackPressed();
		assertEquals("", text(doctors, R.id.edt_fname));
		click(doctors, R.id.txt_add_new_contact);
		fill(doctors, "Nina");
		click(doctors, R.id.btn_save);
		// A count of 2 shows the save added Nina rather than overwriting the doctor whose edit was
		// abandoned.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aRefusedDeleteOrSaveClosesItsDialogAndKeepsTheForm() {
		signIn();
		DoctorActivity doctors = open(DoctorActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.list);
		click(doctors, R.id.txt_add_new_contact);
		fill(doctors, "Ravi");
		click(doctors, R.id.btn_save);
		// Another device deletes the doctor; this screen still lists it.
		new PostParseGet(doctors).deleteDoctor(new GetSecrateKey(),
				doctors.mArrayListDoctorDatas.get(0).getId());

		click(row(list, 0).findViewById(R.id.img_delete));
		click(((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE));
		// The server's refusal message is shown in a dialog, and the progress dialog must already
		// be dismissed.
		assertEquals("Doctor not deleted", dialogMessage());
		assertFalse(doctors.mProgressDialog.isShowing());

		click(row(list, 0).findViewById(R.id.img_edit));
		click(doctors, R.id.btn_save);
		// Saving an edit of a doctor the server no longer has returns this message, and the form
		// stays open with its values.
		assertEquals("No such doctor.", dialogMessage());
		assertFalse(doctors.mProgressDialog.isShowing());
		assertEquals(View.VISIBLE, doctors.findViewById(R.id.scl).getVisibility());
		assertEquals("Ravi", text(doctors, R.id.edt_fname));
	}
}
