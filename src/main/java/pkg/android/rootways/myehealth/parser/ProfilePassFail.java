package pkg.android.rootways.myehealth.parser;

/** Answer of the profile save: "pass" or "fail". */
public class ProfilePassFail {

	/**
	 * Starts empty, so a check for "pass" is false until an answer fills it in.
	 */
	public String result = "";

	public String getResult() {
		return result;
	}
}
