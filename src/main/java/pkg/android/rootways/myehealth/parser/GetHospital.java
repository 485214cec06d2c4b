/*
 * Holds a hospital list as plain objects: GetHospital wraps a list of HospitalData rows, each six
 * string fields with getters and setters.
 */
package pkg.android.rootways.myehealth.parser;

import java.util.ArrayList;
import java.util.List;

/** Hospitals of a state or a city. */
public class GetHospital {

	/**
	 * Empty until filled. getHospital returns this list itself, not a copy, so callers' changes
	 * show here.
	 */
	public List<HospitalData> hospital = new ArrayList<HospitalData>();

	public List<HospitalData> getHospital() {
		return hospital;
	}

	/** One hospital. */
	public static class HospitalData {

		/**
		 * All fields default to "", so an unset field on a fresh row reads as an empty string,
		 * never null.
		 */
		public String id = "";
		public String name = "";
		public String address = "";
		public String contact = "";
		public String city = "";
		public String speciality = "";

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getContact() {
			return contact;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getSpeciality() {
			return speciality;
		}

		public void setSpeciality(String speciality) {
			this.speciality = speciality;
		}
	}
}
