/*
 * Holds the addresses of the web API's endpoints as public static strings, each made by appending
 * a script name to one shared base address. The base comes from the "myehealth.api" system
 * property when it is set, or else from the built-in default. All the endpoint strings are built
 * once, when the class is initialized, so assigning a new value to mStringBaseUrl later leaves
 * every endpoint pointing at the old base.
 */
package pkg.android.rootways.myehealth;

public class AllUrls {

	/** Where the web API lives; the system property "myehealth.api" points the app elsewhere. */
	public static String mStringBaseUrl = System.getProperty("myehealth.api",
			"https://clinic-portal.example/webapis/");

	/**
	 * Java only lets a static initializer read mStringBaseUrl by its simple name after that field
	 * is declared, so the base must stay above every endpoint line.
	 */
	public static String mStringUrlLogin = mStringBaseUrl + "login.php";

	public static String mStringUrlRegister = mStringBaseUrl + "register.php";

	public static String mStringUrlStateList = mStringBaseUrl + "getstate.php";

	public static String mStringUrlAllStateList = mStringBaseUrl + "gethospital.php";

	public static String mStringUrlGetProfile = mStringBaseUrl + "getprofile.php";

	public static String mStringUrlAddProfile = mStringBaseUrl + "saveprofile.php";

	public static String mStringUrlAddEdtMember = mStringBaseUrl + "savemember.php";

	public static String mStringUrlMemberList = mStringBaseUrl + "listmember.php";

	public static String mStringUrlDeleteMember = mStringBaseUrl + "deletemember.php";

	public static String mStringUrlCountryList = mStringBaseUrl + "getcountry.php";

	public static String mStringUrlADDEDIDoctorList = mStringBaseUrl + "savedoctor.php";

	public static String mStringUrlDeleteDoctor = mStringBaseUrl + "deletedoctor.php";

	public static String mStringUrlDoctorList = mStringBaseUrl + "listdoctor.php";

	public static String mStringUrlMedicalList = mStringBaseUrl + "listmedical.php";

	public static String mStringUrlDeleteMedical = mStringBaseUrl + "deletemedical.php";

	public static String mStringUrlAddEDITMedical = mStringBaseUrl + "savemedical.php";

	public static String mStringUrlMedicalDetail = mStringBaseUrl + "listmedicalreport.php";

	public static String mStringUrlSearchMedical = mStringBaseUrl + "searchmedical.php";

	public static String mStringUrlFG = mStringBaseUrl + "forgot_password.php";

	public static String mStringUrlDeleteFile = mStringBaseUrl + "deletefile.php";
	
	public static String mStringUrlChangPassword = mStringBaseUrl + "change_password.php";
	
}
