package pkg.android.rootways.myehealth;

public class AllUrls {

	public static String mStringUrlLogin = "http://clinic-portal.example/webapis/login.php";

	public static String mStringUrlRegister = "http://clinic-portal.example/webapis/register.php";

	public static String mStringUrlStateList = "http://clinic-portal.example/webapis/getstate.php";

	public static String mStringUrlAllStateList = "http://clinic-portal.example/webapis/gethospital.php";

	public static String mStringUrlGetProfile = "http://clinic-portal.example/webapis/getprofile.php";

	public static String mStringUrlAddProfile = "http://clinic-portal.example/webapis/saveprofile.php";

	public static String mStringUrlAddEdtMember = "http://clinic-portal.example/webapis/savemember.php";

	public static String mStringUrlMemberList = "http://clinic-portal.example/webapis/listmember.php";

	public static String mStringUrlDeleteMember = "http://clinic-portal.example/webapis/deletemember.php";

	public static String mStringUrlCountryList = "http://clinic-portal.example/webapis/getcountry.php";

	public static String mStringUrlADDEDIDoctorList = "http://clinic-portal.example/webapis/savedoctor.php";

	public static String mStringUrlDeleteDoctor = "http://clinic-portal.example/webapis/deletedoctor.php";

	public static String mStringUrlDoctorList = "http://clinic-portal.example/webapis/listdoctor.php";

	public static String mStringUrlMedicalList = "http://clinic-portal.example/webapis/listmedical.php";

	public static String mStringUrlDeleteMedical = "http://clinic-portal.example/webapis/deletemedical.php";

	public static String mStringUrlAddEDITMedical = "http://clinic-portal.example/webapis/savemedical.php";

	public static String mStringUrlMedicalDetail = "http://clinic-portal.example/webapis/listmedicalreport.php";

	public static String mStringUrlSearchMedical = "http://clinic-portal.example/webapis/searchmedical.php";

	public static String mStringUrlFG = "http://clinic-portal.example/webapis/forgot_password.php";

	public static String mStringUrlDeleteFile = "http://clinic-portal.example/webapis/deletefile.php";
	
	public static String mStringUrlChangPassword = "http://clinic-portal.example/webapis/change_password.php";
	
}
