/*
 * Holds one account profile as twelve public string fields with matching getters and no setters,
 * so values are written into the fields directly.
 */
package pkg.android.rootways.myehealth.parser;

/** The account profile; state and country are ids, countryname the country's name. */
public class GetProfile {

	/**
	 * Every field starts as "", so a profile that was never filled reads as empty strings, not
	 * null.
	 */
	public String fullname = "";
	public String address = "";
	public String city = "";
	public String state = "";
	public String country = "";
	/**
	 * country and countryname are separate fields, and neither getter derives one from the other.
	 */
	public String countryname = "";
	public String phoneisd = "";
	public String phonestd = "";
	public String phone = "";
	public String mobileisd = "";
	public String mobile = "";
	public String email = "";

	public String getFullname() {
		return fullname;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryname() {
		return countryname;
	}

	public String getPhoneisd() {
		return phoneisd;
	}

	public String getPhonestd() {
		return phonestd;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobileisd() {
		return mobileisd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
