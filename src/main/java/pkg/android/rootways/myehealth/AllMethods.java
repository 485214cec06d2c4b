/*
 * Shared helpers for the screens: a plain alert dialog, a yes/no dialog that starts a task, a date
 * dialog that writes into a text view, and network and email checks. The network check goes to the
 * PostParseGet built in the constructor, and the yes/no dialog runs that same check before it
 * starts its task.
 */
package pkg.android.rootways.myehealth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Helpers every screen shares: the alert dialog, the network check and the email check.
 */
public class AllMethods {

	PostParseGet mPostParseGet;

	public AllMethods(Context mContext) {
		mPostParseGet = new PostParseGet(mContext);
	}

	public void ShowDialog(Context mContext, String mStringTitle,
			String mStringMessage, String mStringButton) {
		// A null listener on the positive button just closes the dialog when tapped.
		new AlertDialog.Builder(mContext).setTitle(mStringTitle)
				.setMessage(mStringMessage)
				.setPositiveButton(mStringButton, null).show();
	}

	/** Asks the question; Yes runs the task when the network is there. */
	public void ShowConfirmDialog(final Context mContext, String mStringMessage,
			final AsyncTask<Void, Void, Void> task) {
		new AlertDialog.Builder(mContext).setTitle("Validation Error")
				.setMessage(mStringMessage)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (check_Internet()) {
							// An AsyncTask runs only once, so each caller passes a new task for
							// each dialog.
							task.execute();
						} else {
							ShowDialog(mContext, "Validation Error",
									"Network not Available", "Ok");
						}
					}
				}).setNegativeButton("No", null).show();
	}

	/** Opens dialog_rim_date; its save button writes the picked date into target as d/m/yyyy. */
	public void ShowDateDialog(Context mContext, final TextView target) {
		final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_rim_date);
		final DatePicker picker = (DatePicker) mDialog.findViewById(R.id.datePicker1);
		mDialog.findViewById(R.id.dialog_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getMonth counts from 0, hence the +1: month 2 and day 5 write 5/3/ and then the
				// year, with no zero padding.
				target.setText(picker.getDayOfMonth() + "/" + (picker.getMonth() + 1) + "/"
						+ picker.getYear());
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	public boolean check_Internet() {
		return mPostParseGet.check_Internet();
	}

	public static boolean checkEmail(String mStringEmail) {
		// Uses the pattern held on ProfileActivity; matches() needs the whole string to fit the
		// pattern.
		return ProfileActivity.emailPattern.matcher(mStringEmail).matches();
	}
}
