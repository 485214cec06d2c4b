/*
 * Holds the family-member list as plain objects. GetMembers wraps a list of MemberData rows, each
 * a set of string fields read through getters. MemberData has no setters, so its values are
 * written straight into its public fields.
 */
package pkg.android.rootways.myehealth.parser;

import java.util.ArrayList;
import java.util.List;

/** The account's family members. */
public class GetMembers {

	/**
	 * Starts empty. getMember returns this same list, so changes made to the returned list show
	 * here.
	 */
	public List<MemberData> member = new ArrayList<MemberData>();

	public List<MemberData> getMember() {
		return member;
	}

	/** One family member, with the fields the member save sends. */
	public static class MemberData {

		/**
		 * A row keeps uid as a value separate from its own id. Both default to "" like every other
		 * field, so a fresh row never yields null.
		 */
		public String id = "";
		public String uid = "";
		public String fname = "";
		public String lname = "";
		public String gender = "";
		public String birthdate = "";
		public String bloodgroup = "";
		public String bodymark = "";
		public String allergy = "";
		public String disease = "";
		/**
		 * in_disease is a field of its own beside disease, and each getter returns only its own
		 * field.
		 */
		public String in_disease = "";
		public String profession = "";
		public String address = "";
		public String phoneisd = "";
		public String phonestd = "";
		public String phone = "";
		public String mobileisd = "";
		public String mobile = "";
		public String email = "";

		public String getId() {
			return id;
		}

		public String getUid() {
			return uid;
		}

		public String getFname() {
			return fname;
		}

		public String getLname() {
			return lname;
		}

		public String getGender() {
			return gender;
		}

		public String getBirthdate() {
			return birthdate;
		}

		public String getBloodgroup() {
			return bloodgroup;
		}

		public String getBodymark() {
			return bodymark;
		}

		public String getAllergy() {
			return allergy;
		}

		public String getDisease() {
			return disease;
		}

		public String getIn_disease() {
			return in_disease;
		}

		public String getProfession() {
			return profession;
		}

		public String getAddress() {
			return address;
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
}
