/*
 * Drives MemberActivity against the server: add, edit and delete a family member, including birth
 * date and gender, then the name checks and Back from an edit. Each test signs in a new account,
 * so the list starts empty.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemberTest extends AppTestCase {

	@Test
	public void addEditAndDeleteAMember() {
		signIn();
		MemberActivity members = open(MemberActivity.class);
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals(View.VISIBLE, members.findViewById(R.id.txt_no_member).getVisibility());

		click(members, R.id.txt_add_new_contact);
		type(members, R.id.edt_fname, "Meera");
		type(members, R.id.edt_lname, "Shah");
		((RadioButton) members.findViewById(R.id.female)).setChecked(true);
		click(members, R.id.ll_date);
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(1990, 4, 17);
		click(date.findViewById(R.id.dialog_save));
		assertEquals("17/5/1990", text(members, R.id.txt_dob));
		type(members, R.id.edt_profession, "Teacher");
		type(members, R.id.edt_work_add, "City School");
		type(members, R.id.edt_misd, "91");
		type(members, R.id.edt_mobile, "9811111111");
		click(members, R.id.btn_save);
		assertEquals(1, list.getAdapter().getCount());
		View row = DoctorTest.row(list, 0);
		assertEquals("Meera Shah", text(row, R.id.txt_name));
		// The row joins ISD and mobile: "91" + "9811111111".
		assertEquals("919811111111", text(row, R.id.txt_mobile));

		click(row.findViewById(R.id.img_edit));
		assertEquals("Teacher", text(members, R.id.edt_profession));
		assertEquals("City School", text(members, R.id.edt_work_add));
		assertEquals("17/5/1990", text(members, R.id.txt_dob));
		// The edit form reloads the gender radio button, not only the text fields.
		assertTrue(((RadioButton) members.findViewById(R.id.female)).isChecked());
		type(members, R.id.edt_lname, "Desai");
		click(members, R.id.btn_save);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Meera Desai", text(DoctorTest.row(list, 0), R.id.txt_name));

		click(DoctorTest.row(list, 0).findViewById(R.id.img_delete));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// As with doctors, deleting the last member leaves the list with no adapter.
		assertEquals(null, list.getAdapter());
		assertEquals(View.VISIBLE, members.findViewById(R.id.txt_no_member).getVisibility());
	}

	@Test
	public void namesAreRequiredAndBackFromAnEditAddsAgain() {
		signIn();
		MemberActivity members = open(MemberActivity.class);
		ListView list = (ListView) members.findViewById(R.id.list);
		click(members, R.id.txt_add_new_contact);
		// On an empty form, first name is reported before last name. Once both are set the save
		// succeeds, so no other field is required.
		click(members, R.id.btn_save);
		assertEquals("Enter first name", dialogMessage());
		type(members, R.id.edt_fname, "Meera");
		click(members, R.id.btn_save);
		assertEquals("Enter last name", dialogMessage());
		type(members, R.id.edt_lname, "Shah");
		click(members, R.id.btn_save);

		click(DoctorTest.row(list, 0).findViewById(R.id.img_edit));
		// A member saved without a birth date shows an empty date on edit.
		assertEquals("", text(members, R.id.txt_dob));
		members.onBackPressed();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("", text(members, R.id.edt_fname));
		click(members, R.id.txt_add_new_contact);
		type(members, R.id.edt_fname, "Kabir");
		type(members, R.id.edt_lname, "Shah");
		click(members, R.id.btn_save);
		assertEquals(2, list.getAdapter().getCount());
		// No activity was started during the flow, so Back from the edit form stays on this
		// screen.
		assertEquals(null, shadowOf(members).getNextStartedActivity());
	}
}
