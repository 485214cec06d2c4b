package pkg.android.rootways.myehealth.parser;

/** Answer of the attached-file delete: "pass" or "fail" and a message. */
public class GetDeleteFile {

	/**
	 * Starts empty, so a check for "pass" is false until the answer fills it in.
	 */
	public String result = "";
	public String msg = "";

	public String getResult() {
		return result;
	}
}
