/*
 * Holds the account's doctor list as plain objects. A GetDoctors wraps a list of DoctorData rows,
 * and each row is a set of string fields with a getter and a setter for each. Every field starts
 * as an empty string and the list starts empty, so a fresh object reads as no doctors rather than
 * null.
 */
package pkg.android.rootways.myehealth.parser;

import java.util.ArrayList;
import java.util.List;

/** The account's doctors. */
public class GetDoctors {

	/**
	 * Starts as an empty ArrayList. getMember hands out this same list, not a copy, so adding to
	 * or clearing what it returns changes this object.
	 */
	public List<DoctorData> member = new ArrayList<DoctorData>();

	public List<DoctorData> getMember() {
		return member;
	}

	/** One doctor as the web API stores it. */
	public static class DoctorData {

		/**
		 * Every field is public and defaults to "", so an unset field reads as an empty string,
		 * never null, on a fresh row. Writing a field directly and calling its setter store the
		 * same value.
		 */
		public String id = "";
		public String fname = "";
		public String lname = "";
		public String degree = "";
		public String address = "";
		public String phoneisd = "";
		public String phonestd = "";
		public String phone = "";
		/**
		 * The res_ fields are a second, separate set beside address, phoneisd, phonestd and phone.
		 * No getter or setter derives one set from the other.
		 */
		public String res_address = "";
		public String res_phoneisd = "";
		public String res_phonestd = "";
		public String res_phone = "";
		public String mobileisd = "";
		public String mobile = "";
		public String email = "";

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getLname() {
			return lname;
		}

		public void setLname(String lname) {
			this.lname = lname;
		}

		public String getDegree() {
			return degree;
		}

		public void setDegree(String degree) {
			this.degree = degree;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPhoneisd() {
			return phoneisd;
		}

		public void setPhoneisd(String phoneisd) {
			this.phoneisd = phoneisd;
		}

		public String getPhonestd() {
			return phonestd;
		}

		public void setPhonestd(String phonestd) {
			this.phonestd = phonestd;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getRes_address() {
			return res_address;
		}

		public void setRes_address(String res_address) {
			this.res_address = res_address;
		}

		public String getRes_phoneisd() {
			return res_phoneisd;
		}

		public void setRes_phoneisd(String res_phoneisd) {
			this.res_phoneisd = res_phoneisd;
		}

		public String getRes_phonestd() {
			return res_phonestd;
		}

		public void setRes_phonestd(String res_phonestd) {
			this.res_phonestd = res_phonestd;
		}

		public String getRes_phone() {
			return res_phone;
		}

		public void setRes_phone(String res_phone) {
			this.res_phone = res_phone;
		}

		public String getMobileisd() {
			return mobileisd;
		}

		public void setMobileisd(String mobileisd) {
			this.mobileisd = mobileisd;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}
}
