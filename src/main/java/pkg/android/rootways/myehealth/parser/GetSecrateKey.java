package pkg.android.rootways.myehealth.parser;

/** Answer of login, register and the save, delete and change-password calls: "pass" or "fail", with a reason, the account key or a message. */
public class GetSecrateKey {

	/**
	 * Starts empty, so it equals neither "pass" nor "fail" until an answer fills it in.
	 */
	public String result = "";
	public String reason = "";
	/**
	 * After a passed login or register this holds the account key the app keeps.
	 */
	public String key = "";
	public String msg = "";

	public String getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}

	public String getKey() {
		return key;
	}

	public String getMsg() {
		return msg;
	}
}
