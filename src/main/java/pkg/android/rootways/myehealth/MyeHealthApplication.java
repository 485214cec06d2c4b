/*
 * Process-wide static values that any class can read or write through the fields or their static
 * getters and setters, kept only while the process lives; LoginActivity stores the username here
 * after a successful login.
 */
package pkg.android.rootways.myehealth;

import java.util.ArrayList;

public class MyeHealthApplication {

	public static String mStringUsername = "";
	public static String mStringTitle = "";
	public static String mStringDesc = "";
	public static String mStringDate = "";
	public static ArrayList<String> mliStrings = new ArrayList<String>();

	public static String getmStringTitle() {
		return mStringTitle;
	}

	public static void setmStringTitle(String mStringTitle) {
		MyeHealthApplication.mStringTitle = mStringTitle;
	}

	public static String getmStringDesc() {
		return mStringDesc;
	}

	public static void setmStringDesc(String mStringDesc) {
		MyeHealthApplication.mStringDesc = mStringDesc;
	}

	public static String getmStringDate() {
		return mStringDate;
	}

	public static void setmStringDate(String mStringDate) {
		MyeHealthApplication.mStringDate = mStringDate;
	}

	public static ArrayList<String> getMliStrings() {
		return mliStrings;
	}

	/**
	 * Replaces the list reference itself, so a list obtained earlier from getMliStrings stays
	 * separate from the new one.
	 */
	public static void setMliStrings(ArrayList<String> mliStrings) {
		MyeHealthApplication.mliStrings = mliStrings;
	}

	public static String getmStringUsername() {
		return mStringUsername;
	}

	public static void setmStringUsername(String mStringUsername) {
		MyeHealthApplication.mStringUsername = mStringUsername;
	}

}
