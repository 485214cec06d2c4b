package pkg.android.rootways.myehealth.parser;

/** Answer of the forgot-password call: "pass" or "fail" and the message to show. */
public class GetFG {

	public String result = "";
	public String msg = "";

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
