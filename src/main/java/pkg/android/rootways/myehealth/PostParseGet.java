/*
 * Sends form requests to the app's web service and turns each JSON reply into a typed result
 * object. Each public request method builds a fresh list of name/value pairs and hands it, with an
 * endpoint from AllUrls and a sample result object, to postHttpURL. postHttpURL checks
 * connectivity, posts the pairs as a multipart body, and parses the reply with Gson into a new
 * instance of the sample's class. Outcome flags and the last result live in instance fields, so
 * calls on one instance should run one at a time. File uploads depend on the static
 * MyeHealthApplication.mliStrings list, which addMedical fills before posting.
 */
package pkg.android.rootways.myehealth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import pkg.android.rootways.myehealth.parser.GetCategory;
import pkg.android.rootways.myehealth.parser.GetCity;
import pkg.android.rootways.myehealth.parser.GetDeleteFile;
import pkg.android.rootways.myehealth.parser.GetDoctors;
import pkg.android.rootways.myehealth.parser.GetFG;
import pkg.android.rootways.myehealth.parser.GetHospital;
import pkg.android.rootways.myehealth.parser.GetMedicalReports;
import pkg.android.rootways.myehealth.parser.GetMembers;
import pkg.android.rootways.myehealth.parser.GetProfile;
import pkg.android.rootways.myehealth.parser.GetSecrateKey;
import pkg.android.rootways.myehealth.parser.GetState;
import pkg.android.rootways.myehealth.parser.ProfilePassFail;

/**
 * Holds per-instance request state (last result, error flags, current pairs), so each call
 * overwrites what the previous call left behind.
 */
public class PostParseGet
{
	/**
	 * Needed only by check_Internet to reach the connectivity system service; a null context makes
	 * every request fail before any network access.
	 */
	public Context mContext;
	
	/**
	 * Set by check_Internet on every request: true when no active network was found, in which case
	 * postHttpURL returns null without trying the request.
	 */
	public boolean isNetError = false;
	/**
	 * Cleared at the start of each postHttpURL and set when anything inside the request throws,
	 * such as building the result object, the HTTP call or JSON parsing.
	 */
	public boolean isOtherError = false;
	
	/** ConnectivityManager for checking internet connection */
    ConnectivityManager mConnectivityManager;
    
    /** NetworkInfo for getting info if internet is present or not */
    NetworkInfo mNetworkInfo;
    

    /**
     * Rebuilt by every request method before posting; it is also passed as an argument, so
     * postHttpURL works on the list it receives rather than on this field.
     */
    List<NameValuePair> nameValuePairs;
    
    /**
     * Result of the most recent postHttpURL: null when offline, an empty new instance if the
     * request failed after instantiation, or the parsed reply.
     */
    Object mFillObject;
    
    /**
     * Turned on when a reply is exactly the device-deleted JSON; nothing in this class turns it
     * back off except setDeviceToken.
     */
    public boolean isDeviceToken = false;
    
    /**
     * One Gson instance reused to parse every reply.
     */
    Gson  mGson;
    
    /**
     * Also replaces the shared static mflist with a new empty list on every construction.
     */
    public PostParseGet(Context mContext)
    {
    	PostParseGet.this.mContext = mContext;
    	mGson = new Gson();
    	mflist = new ArrayList<String>();
    }
    
    public Object getmFillObject() {
		return mFillObject;
	}

	public void setmFillObject(Object mFillObject) {
		this.mFillObject = mFillObject;
	}
	
	public boolean isDeviceToken() {
		return isDeviceToken;
	}

	public void setDeviceToken(boolean isDeviceToken) {
		this.isDeviceToken = isDeviceToken;
	}

    /**
     * Blocking request core: returns null when offline (isNetError true), otherwise a new instance
     * of mObject's class filled from the JSON reply. mObject is only a type token; it is never
     * filled itself. Its class needs a no-argument constructor because newInstance is used. On any
     * exception after instantiation, the empty instance is returned with isOtherError true, so
     * callers must check the flag and not just for null.
     */
    public Object postHttpURL(String mStringUrl ,List<NameValuePair> nameValuePairs , Object mObject)
    {
        // Reset here so a failure flagged by an earlier call does not carry over to this one.
        isOtherError = false;
        
        System.out.println("Url " + mStringUrl);
        // Applies only as the socket read timeout (20 seconds of silence while waiting for data);
        // no connection timeout is set here.
        int timeoutSocket = 20000;
        
    	// Cleared first so that an offline call returns null instead of the previous call's
    	// result.
    	mFillObject = null;
    	
   	 	// check_Internet also updates isNetError, so that flag always reflects this call's
   	 	// connectivity check.
   	 	if (check_Internet()) // Check Internet Connection
        {
   	 			try{
   	   	 			
   	   	 			// Creates the result object before sending, so a later failure still leaves an
   	   	 			// empty object of the right type to return.
   	   	 			mFillObject = mObject.getClass().newInstance();
   	   	 			
   	   	 			
   	   	 				
							HttpPost httppost = new HttpPost(mStringUrl);

							HttpParams httpParameters = new BasicHttpParams();

							HttpConnectionParams.setSoTimeout(httpParameters,
									timeoutSocket);

							HttpClient httpclient = new DefaultHttpClient(
									httpParameters);

							// Browser-compatible multipart mode is used for every request, with or
							// without files, so text fields also go as multipart parts.
							MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
							
							
							// With a null list no entity is attached and the POST has no body;
							// every request method here passes a non-null list, possibly empty
							// (getCountry).
							if(nameValuePairs != null)
							{
								for(int i = 0;i < nameValuePairs.size();i++)
								{
									String name = nameValuePairs.get(i).getName();
				                    String paramValue = nameValuePairs.get(i).getValue();
				                    
									System.out.println("MyeHealthApplication.mliStrings.size() " + MyeHealthApplication.mliStrings.size());
									
                                      ArrayList<String> list = new ArrayList<String>();

                                     // "filename0", "filename1", ... carry local paths and are uploaded as files
                                     if(MyeHealthApplication.mliStrings.size() > 0)
                                     {
                                    	 
                                    	 // Tries slots filename0 up to filename(n-1), where n is
                                    	 // the size of the shared upload list. With two paths from
                                    	 // addMedical, j runs 0 and 1; the pair named filename1
                                    	 // matches at j=1 and its value is attached as a file read
                                    	 // from that local path.
                                    	 for(int j = 0;j < MyeHealthApplication.mliStrings.size()  ;j ++)
                                         {

                                    		 
                                    		 System.out.println("Name filename" + j);
                                    		 
                                    		 System.out.println("paramValue " + paramValue);
                                    		 
                                    		 if(name.equalsIgnoreCase("filename" + j))
                                    		 {
                                    			 
                                    			 // An empty path is not attached as a file, because a
                                    			 // FileBody needs a real file.
                                    			 if(paramValue.length() > 0)
                                    			 {
                                            		 entity.addPart(name, new FileBody(
                                         			        new File(paramValue)));
                                    			 }
                                    		 }
                                         }
                                     }
                                     
                                     
                                     // The bare name "filename" (used by deleteFile) is sent as
                                     // text only when non-empty, so an empty value leaves the part
                                     // out entirely.
                                     if(name.equalsIgnoreCase("filename"))
                                     {
                                    	 if(paramValue.length() > 0)
                                    	 {
                                    		 entity.addPart(nameValuePairs.get(i).getName(),
                                             	    new StringBody(nameValuePairs.get(i).getValue()));
                                    	 }
                                     }
                                     else
                                     {
                                    	 // Every other name, including the numbered filenameN
                                    	 // names, is added as a plain text part with its value.
                                    	 entity.addPart(nameValuePairs.get(i).getName(),
                                         	    new StringBody(nameValuePairs.get(i).getValue()));
                                     
                                     }
                                     
      							}
								
								// The entity is attached only after every pair has been turned
								// into a part.
								httppost.setEntity(entity);
							}

                              String data = null;
                            
                            HttpResponse response = null;
                            
                            // Runs on the calling thread and blocks until the reply arrives or the
                            // socket timeout fires, so callers need a background thread on
                            // Android.
                            response = httpclient.execute(httppost);

							 data = EntityUtils.toString(response.getEntity());
							 
							 System.out.println("Final Data " + data);
							 
							 // Case-insensitive but otherwise an exact string match: a reply such
							 // as {"is_device_deleted": true} with a space, or with any extra
							 // field, does not set the flag.
							 if(data.equalsIgnoreCase("{\"is_device_deleted\":true}"))
							 {
								 setDeviceToken(true);
							 }
							 
							// Parses into the class of the fresh instance, replacing it; a reply
							// that is not valid JSON for that class throws and lands in the catch,
							// leaving the empty instance as the result.
							mFillObject = mGson.fromJson(data, mFillObject.getClass());
														 
			    } 
   	 			catch (Exception e) 
   	 			{
   	 				// All failures share this single flag, with no detail kept about which step
   	 				// failed.
   	 				isOtherError = true;			
   	 			}    	
   	 	}
   	 	// On the offline path this is still the null set at the start of the method.
   	 	return mFillObject;
   	 	
    }

    /**
     * Reports whether any active network is connected or connecting, and records the opposite in
     * isNetError; a connecting network counts as available even though it cannot carry data yet.
     */
    public boolean check_Internet()
    {
        boolean bStatusInternet = false;

        // Looked up afresh on each call, so the fields always hold the state at the latest check.
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which is handled
        // here as offline.
        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting())
        {
            bStatusInternet = true;
            isNetError = false;
        }
        else
        {
        	bStatusInternet = false;
        	isNetError = true;
        }

        return bStatusInternet;
    }
    
  //login Admin
    public Object loginAdmin(GetSecrateKey mGetFlag, String username ,String password)
    {
    	// Each request method starts from a new list, so no pairs from an earlier request leak
    	// into this one.
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	System.out.println("username " + username);
    	
    	nameValuePairs.add(new BasicNameValuePair("login_uname",username));
    	nameValuePairs.add(new BasicNameValuePair("login_pass",password));
    	
    	// The GetSecrateKey instance only chooses the result type; the returned object holds the
    	// parsed reply.
    	return postHttpURL(AllUrls.mStringUrlLogin, nameValuePairs, mGetFlag);
    }
    
    public Object register(GetSecrateKey mGetFlag, String username ,String password ,
    		String fname ,String country,String phoneisd,String phonestd,String phone,String mobileisd,String mobile)
    {
    	System.out.println("uname " + username);
    	System.out.println("fname " + fname);
    	System.out.println("country " + country);
    	System.out.println("phoneisd " + phoneisd);
    	System.out.println("phonestd " + phonestd);
    	System.out.println("phone " + phone);
    	System.out.println("mobileisd " + mobileisd);
    	System.out.println("mobileisd " + mobile);
    	

    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("username",username));
    	nameValuePairs.add(new BasicNameValuePair("passwd",password));
    	nameValuePairs.add(new BasicNameValuePair("fullname",fname));
    	nameValuePairs.add(new BasicNameValuePair("country",country));
    	nameValuePairs.add(new BasicNameValuePair("phoneisd",phoneisd));
    	nameValuePairs.add(new BasicNameValuePair("phonestd",phonestd));
    	nameValuePairs.add(new BasicNameValuePair("phone",phone));
    	nameValuePairs.add(new BasicNameValuePair("mobileisd",mobileisd));
    	nameValuePairs.add(new BasicNameValuePair("mobile",mobile));
    	
    	// Sends the nine registration fields as text parts under the server's field names, in the
    	// order they are added.
    	return postHttpURL(AllUrls.mStringUrlRegister, nameValuePairs, mGetFlag);
    }
    
  //get Country
    public Object getCountry(GetCategory mGetFlag)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// An empty list still yields a multipart POST, but with no parts.
    	return postHttpURL(AllUrls.mStringUrlCountryList, nameValuePairs, mGetFlag);
    }
    
  //get State
    public Object getState(GetState mGetFlag, String id)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Here the state list is chosen by the "id" field, while getAllState sends its value under
    	// "state".
    	nameValuePairs.add(new BasicNameValuePair("id",id));
    	
    	return postHttpURL(AllUrls.mStringUrlStateList, nameValuePairs, mGetFlag);
    }
    
  //get All State
    public Object getAllState(GetState mGetFlag, String id)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Shares its endpoint with getCity, getHospitalState and getHospitalCity; those calls
    	// differ only in the parameter names they send.
    	nameValuePairs.add(new BasicNameValuePair("state",id));
    	
    	return postHttpURL(AllUrls.mStringUrlAllStateList, nameValuePairs, mGetFlag);
    }
    
    
  //get Profile
    public Object getProfile(GetProfile mGetProfile ,String mStringGetSecrateKey)
    {

    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// The key obtained at login identifies the account; the same "key" field is used by the
    	// other account-scoped requests.
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	
    	return postHttpURL(AllUrls.mStringUrlGetProfile, nameValuePairs, mGetProfile);
    }
    
  //update Profile
    public Object updateProfile(ProfilePassFail mProfilePassFail ,String mStringGetSecrateKey
    		,String mStringFName ,String mStringAddress ,
    		String mStringCity ,String mStringState ,String mStringPhoneISD ,String mStringPhoneSTD ,
    		String mStringPhone ,String mStringMobileISD , String mStringMobile , String mStringEmail)
    {
    	System.out.println("Phone " + mStringPhone);
    	System.out.println("MObile" + mStringMobile);
    	
    	System.out.println("Email " + mStringEmail);

    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// The key comes first, followed by the profile fields; all are plain text parts.
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));

    	nameValuePairs.add(new BasicNameValuePair("fullname",mStringFName));
    	nameValuePairs.add(new BasicNameValuePair("address",mStringAddress));
    	nameValuePairs.add(new BasicNameValuePair("city",mStringCity));
    	nameValuePairs.add(new BasicNameValuePair("state",mStringState));
    	
    	nameValuePairs.add(new BasicNameValuePair("phoneisd",mStringPhoneISD));
    	nameValuePairs.add(new BasicNameValuePair("phonestd",mStringPhoneSTD));
    	nameValuePairs.add(new BasicNameValuePair("phone",mStringPhone));
        nameValuePairs.add(new BasicNameValuePair("mobileisd",mStringMobileISD));
        nameValuePairs.add(new BasicNameValuePair("mobile",mStringMobile));
        nameValuePairs.add(new BasicNameValuePair("email",mStringEmail));
    	
    	return postHttpURL(AllUrls.mStringUrlAddProfile, nameValuePairs, mProfilePassFail);
    }
    
  //Add member
    public Object addmember(GetSecrateKey mGetSecrateKey,String id ,String mStringGetSecrateKey 
    		,String mStringUID ,String mStringFname , String mStringLName ,
    		String mStringGender , String mStringDate , String mStringBG ,
    		String mStringMarkonBOdy ,String mStringAllergy ,
    		String mStringDiseade ,String mStringInherited ,String mStringProffession,
    		String mStringPAddress, String mStringPhoneISD , String mStringPhoneSTD ,
    		String mStringPhone ,String mStringMobileISD , String mStringMobile ,
    		String mStringMail)
    {
    	System.out.println("id " + id);
    	System.out.println("uid " + mStringUID);
    	System.out.println("fname" + mStringFname);
    	System.out.println("lname " + mStringLName);
    	System.out.println("gender " + mStringGender);
    	System.out.println("birthdate " + mStringDate);
    	System.out.println("bloodgroup" + mStringBG);
    	System.out.println("bodymark " + mStringMarkonBOdy);
    	System.out.println("allergy " + mStringAllergy);
    	System.out.println("disease" + mStringDiseade);
    	System.out.println("in_disease " + mStringInherited);
    	System.out.println("address " + mStringPAddress);
    	System.out.println("profession " + mStringProffession);
    	System.out.println("phoneisd " + mStringPhoneISD);
    	System.out.println("phonestd " + mStringPhoneSTD);
    	System.out.println("phone " + mStringPhone);
    	System.out.println("mobileisd" + mStringMobileISD);
    	System.out.println("mobile " + mStringMobile);
    	System.out.println("email " + mStringMail);
    	
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// The "id" field is sent together with the account key; all twenty values go as text parts
    	// under the names below.
    	nameValuePairs.add(new BasicNameValuePair("id",id));
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	nameValuePairs.add(new BasicNameValuePair("uid",mStringUID));
    	nameValuePairs.add(new BasicNameValuePair("fname",mStringFname));
    	nameValuePairs.add(new BasicNameValuePair("lname",mStringLName));
    	nameValuePairs.add(new BasicNameValuePair("gender",mStringGender));
    	nameValuePairs.add(new BasicNameValuePair("birthdate",mStringDate));
    	nameValuePairs.add(new BasicNameValuePair("bloodgroup",mStringBG));
    	nameValuePairs.add(new BasicNameValuePair("bodymark",mStringMarkonBOdy));
    	nameValuePairs.add(new BasicNameValuePair("allergy",mStringAllergy));
    	nameValuePairs.add(new BasicNameValuePair("disease",mStringDiseade));
    	nameValuePairs.add(new BasicNameValuePair("in_disease",mStringInherited));
    	nameValuePairs.add(new BasicNameValuePair("address",mStringPAddress));
    	nameValuePairs.add(new BasicNameValuePair("profession",mStringProffession));
    	nameValuePairs.add(new BasicNameValuePair("phoneisd",mStringPhoneISD));
    	nameValuePairs.add(new BasicNameValuePair("phonestd",mStringPhoneSTD));
    	nameValuePairs.add(new BasicNameValuePair("phone",mStringPhone));
    	nameValuePairs.add(new BasicNameValuePair("mobileisd",mStringMobileISD));
    	nameValuePairs.add(new BasicNameValuePair("mobile",mStringMobile));
    	nameValuePairs.add(new BasicNameValuePair("email",mStringMail));
    	
    	return postHttpURL(AllUrls.mStringUrlAddEdtMember, nameValuePairs, mGetSecrateKey);
    }
    
  //get member
    public Object getmember(GetMembers mGetMembers,String mStringGetSecrateKey)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Returns a GetMembers instance parsed from the reply, or null when offline.
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	
    	return postHttpURL(AllUrls.mStringUrlMemberList, nameValuePairs, mGetMembers);
    }
    
  //delete member
    public Object deleteMember(GetSecrateKey mGetSecrateKey, String id)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Only the id is sent, with no account key.
    	nameValuePairs.add(new BasicNameValuePair("id",id));
    	
    	return postHttpURL(AllUrls.mStringUrlDeleteMember, nameValuePairs, mGetSecrateKey);
    }
    
  //get doctor
    public Object getdoctor(GetDoctors mGetDoctors,String mStringGetSecrateKey)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	
    	return postHttpURL(AllUrls.mStringUrlDoctorList, nameValuePairs, mGetDoctors);
    }
    
  //add/edit Doctor
    public Object addDoctor(GetSecrateKey mGetSecrateKey,String mStringID ,String mStringGetSecrateKey
    		,String mStringFname ,String mStringLname , String mStringDegree ,
    		String mStringCAddress ,String mStringCPhoneISD , String mStringCPhoneSTD ,
    		String mStringCPhone ,String RAddress , String mStringRPhonISD,
    		String mStringRPhonSTD , String mStringRPhon ,String mStringMobileISD ,
    		String mStringMobile ,String mStringEmail)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Clinic fields use the plain names (address, phoneisd, phonestd, phone), and the R-named
    	// parameters go under the "res_" prefixed names.
    	nameValuePairs.add(new BasicNameValuePair("id",mStringID));
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	nameValuePairs.add(new BasicNameValuePair("fname",mStringFname));
    	nameValuePairs.add(new BasicNameValuePair("lname",mStringLname));
    	nameValuePairs.add(new BasicNameValuePair("degree",mStringDegree));
    	
    	nameValuePairs.add(new BasicNameValuePair("address",mStringCAddress));
    	nameValuePairs.add(new BasicNameValuePair("phoneisd",mStringCPhoneISD));
    	nameValuePairs.add(new BasicNameValuePair("phonestd",mStringCPhoneSTD));
    	nameValuePairs.add(new BasicNameValuePair("phone",mStringCPhone));
    	
    	nameValuePairs.add(new BasicNameValuePair("res_address",RAddress));
    	nameValuePairs.add(new BasicNameValuePair("res_phoneisd",mStringRPhonISD));
    	nameValuePairs.add(new BasicNameValuePair("res_phonestd",mStringRPhonSTD));
    	nameValuePairs.add(new BasicNameValuePair("res_phone",mStringRPhon));
    	
    	nameValuePairs.add(new BasicNameValuePair("mobileisd",mStringMobileISD));
    	nameValuePairs.add(new BasicNameValuePair("mobile",mStringMobile));
    	nameValuePairs.add(new BasicNameValuePair("email",mStringEmail));
    	
    	return postHttpURL(AllUrls.mStringUrlADDEDIDoctorList, nameValuePairs, mGetSecrateKey);
    }
    
  //delete doctor
    public Object deleteDoctor(GetSecrateKey mGetSecrateKey, String mStringDeleteID)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("id",mStringDeleteID));
    	
    	// Like deleteMember, only the record id is sent, and the reply is parsed as GetSecrateKey.
    	return postHttpURL(AllUrls.mStringUrlDeleteDoctor, nameValuePairs, mGetSecrateKey);
    }
    
  //get MedicalReports
    public Object getMedical(GetMedicalReports mGetMedicalReports,String mStringGetSecrateKey)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	
    	return postHttpURL(AllUrls.mStringUrlMedicalList, nameValuePairs, mGetMedicalReports);
    }
    
  //delete Medical
    public Object deleteMedical(GetSecrateKey mGetSecrateKey , String mStringDeleteID)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Sends just the record id to the medical delete endpoint.
    	nameValuePairs.add(new BasicNameValuePair("id",mStringDeleteID));
    	
    	return postHttpURL(AllUrls.mStringUrlDeleteMedical, nameValuePairs, mGetSecrateKey);
    }
    
    //add/edit Medical
    public Object addMedical(GetSecrateKey mGetSecrateKey,String mStringID , String mStringGetSecrateKey
    		,String mStringMID , String mStringDID , String mStringDateTime ,String mStringHeight
    		,String mStringtWeight ,String mStringDiese ,String mStringMedicidetail ,String mStringRemark
    		,String mStringNextChequeUp, String mStringIsAdmit ,String mStringHospitalName ,
    		String mStringTreatMentDetail ,String mStringAddmitedDate,String mStringDischargeDate,ArrayList<String> list)
    {
    	System.out.println("Id " + mStringID);
		
    	System.out.println("mStringAddmitedDate " + mStringAddmitedDate);
    	System.out.println("mStringDischargeDate " + mStringDischargeDate);
		
		// The list must be non-null; its size also decides how many filenameN slots postHttpURL
		// will look for.
		for(int i = 0; i <list.size() ; i ++)
		{
			System.out.println("PAths " + list.get(i));
		}
    	
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("id",mStringID));
    	nameValuePairs.add(new BasicNameValuePair("key",mStringGetSecrateKey));
    	nameValuePairs.add(new BasicNameValuePair("mid",mStringMID));
    	nameValuePairs.add(new BasicNameValuePair("did",mStringDID));
    	nameValuePairs.add(new BasicNameValuePair("recorddate",mStringDateTime));
    	nameValuePairs.add(new BasicNameValuePair("height",mStringHeight));
    	nameValuePairs.add(new BasicNameValuePair("weight",mStringtWeight));
    	nameValuePairs.add(new BasicNameValuePair("disease",mStringDiese));
    	nameValuePairs.add(new BasicNameValuePair("medicine",mStringMedicidetail));
    	nameValuePairs.add(new BasicNameValuePair("remark",mStringRemark));
    	nameValuePairs.add(new BasicNameValuePair("nextcheckupdate",mStringNextChequeUp));
    	nameValuePairs.add(new BasicNameValuePair("admitted",mStringIsAdmit));
    	nameValuePairs.add(new BasicNameValuePair("hospitalname",mStringHospitalName));
    	nameValuePairs.add(new BasicNameValuePair("treatmentdetail",mStringTreatMentDetail));
    	
    	nameValuePairs.add(new BasicNameValuePair("admitteddate",mStringAddmitedDate));
    	nameValuePairs.add(new BasicNameValuePair("dischargedate",mStringDischargeDate));
    	
    	MyeHealthApplication.mliStrings = new ArrayList<String>();
    	
    	// The static list now refers to the caller's list itself, and it stays set after this
    	// call, so later requests see its size until it is assigned again.
    	MyeHealthApplication.mliStrings = list ;
 
    	// Each path becomes a numbered pair, e.g. three paths give filename0, filename1 and
    	// filename2, which postHttpURL matches against the same count to attach them as files.
    	for(int i = 0; i < list.size() ;i++)
    	{
    		nameValuePairs.add(new BasicNameValuePair("filename"+i,list.get(i)));
    	}
    	
    
    	// The upload list has to be set before this call, because postHttpURL reads its size while
    	// building the body.
    	return postHttpURL(AllUrls.mStringUrlAddEDITMedical, nameValuePairs, mGetSecrateKey);
    }
    
  //getMedicalReport
    public Object getMedicalReport(GetMedicalReports mGetMedicalReports,String key
    		,String mStringSearchKey)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	nameValuePairs.add(new BasicNameValuePair("key",key));
    	// The search value is sent under "member_id" together with the account key.
    	nameValuePairs.add(new BasicNameValuePair("member_id",mStringSearchKey));
    	
    	return postHttpURL(AllUrls.mStringUrlSearchMedical, nameValuePairs, mGetMedicalReports);
    }
	
    public Object fg(GetFG mGetFG,String mStringFGUN)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	// Sends only the username under "username" and parses the reply as GetFG.
    	nameValuePairs.add(new BasicNameValuePair("username",mStringFGUN));
    	
    	return postHttpURL(AllUrls.mStringUrlFG, nameValuePairs, mGetFG);
    }
    
  //get MedicalReports
    public Object getMedicalDetail(GetMedicalReports mGetMedicalReports,String mStringID)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	
    	System.out.println("mStringID " + mStringID);
    	
    	// Fetches a single medical record by id and parses it into the same GetMedicalReports type
    	// as the list calls.
    	nameValuePairs.add(new BasicNameValuePair("id",mStringID));
    	
    	return postHttpURL(AllUrls.mStringUrlMedicalDetail, nameValuePairs, mGetMedicalReports);
    }
    
  //delete File
    public Object deleteFile(GetDeleteFile mGetDeleteFile, String mStringDeleteID)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	System.out.println("filename " + mStringDeleteID);

    	// Uses the bare "filename" name, which postHttpURL sends as text, not as an upload, and
    	// omits when the value is empty.
    	nameValuePairs.add(new BasicNameValuePair("filename",mStringDeleteID));
    	
    	return postHttpURL(AllUrls.mStringUrlDeleteFile, nameValuePairs, mGetDeleteFile);
    }
    
  //changePassword
    public Object changePassword(GetSecrateKey mGetSecrateKey,String key
    		,String oPass,String newpass)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	System.out.println("id " + key);
    	
    	// The value passed in as key is sent under the field name "id", next to the old and new
    	// passwords.
    	nameValuePairs.add(new BasicNameValuePair("id",key));
    	nameValuePairs.add(new BasicNameValuePair("pass",oPass));
    	nameValuePairs.add(new BasicNameValuePair("newpass",newpass));
    	
    	return postHttpURL(AllUrls.mStringUrlChangPassword, nameValuePairs, mGetSecrateKey);
    }
    
  //getCity
    public Object getCity(GetCity mGetCity,String mStringStID
    		,String mStringCountryCode)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	
    	nameValuePairs.add(new BasicNameValuePair("id",mStringStID));
    	// The second argument is sent under "city", which is what selects this request on the
    	// shared endpoint.
    	nameValuePairs.add(new BasicNameValuePair("city",mStringCountryCode));
    	
    	// Posts to the same URL as getAllState, but the reply is parsed as GetCity.
    	return postHttpURL(AllUrls.mStringUrlAllStateList, nameValuePairs, mGetCity);
    }
    
  //getHospital
    public Object getHospitalState(GetHospital mGetHospital,String mStringStID ,String hospital)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	System.out.println("SID " + mStringStID);
    	
    	nameValuePairs.add(new BasicNameValuePair("stateid",mStringStID));
    	nameValuePairs.add(new BasicNameValuePair("hospital",hospital));
    	
    	// Sends "stateid" with "hospital"; getHospitalCity sends "cityid" instead, and both parse
    	// the reply as GetHospital.
    	return postHttpURL(AllUrls.mStringUrlAllStateList, nameValuePairs, mGetHospital);
    }
    
  //getHospital city
    public Object getHospitalCity(GetHospital mGetHospital,String mStringCtyID ,String hospital)
    {
    	nameValuePairs = new ArrayList<NameValuePair>() ;
    	
    	System.out.println("CID " + mStringCtyID);
    	
    	nameValuePairs.add(new BasicNameValuePair("cityid",mStringCtyID));
    	nameValuePairs.add(new BasicNameValuePair("hospital",hospital));
    	
    	// Differs from getHospitalState only in the id's field name, so the reply type and
    	// endpoint are the same.
    	return postHttpURL(AllUrls.mStringUrlAllStateList, nameValuePairs, mGetHospital);
    }
   
    /**
     * Static and public, and replaced with a new empty list by every PostParseGet constructor, so
     * all instances see the latest one.
     */
    public static ArrayList<String> mflist;
    
}
