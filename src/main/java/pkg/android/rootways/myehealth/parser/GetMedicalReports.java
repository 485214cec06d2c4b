package pkg.android.rootways.myehealth.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper around a list of MedicalData records; the list starts empty and is only null
 * if the setter is given null.
 */
public class GetMedicalReports implements Parcelable {
    public List<MedicalData> medical = new ArrayList<>();

    public GetMedicalReports() {

    }

    public List<MedicalData> getMedical() {
        return medical;
    }

    /**
     * Stores the given reference without copying; a null here makes writeToParcel write a null
     * list.
     */
    public void setMedical(List<MedicalData> medical) {
        this.medical = medical;
    }

    // after implementing the `Parcelable` interface, we need to create the
    // `Parcelable.Creator<Data> CREATOR` constant for our class;
    // notice how it has our class specified as its type
    public static Parcelable.Creator<GetMedicalReports> CREATOR = new Parcelable.Creator<GetMedicalReports>() {
        // This simply calls our new constructor and
        // passes along the unmarshalled `Parcel`, and then returns the new object!
        @Override
        public GetMedicalReports createFromParcel(Parcel in) {
            return new GetMedicalReports(in);
        }

        // We just need to copy this and change the type to match our class.
        @Override
        public GetMedicalReports[] newArray(int size) {
            return new GetMedicalReports[size];
        }
    };


    // Constructor that takes a Parcel and gives you an object populated with it's values
    public GetMedicalReports(Parcel in) {
        // Reads the count and then each MedicalData through its CREATOR into the list built at
        // field initialisation.
        in.readTypedList(this.medical, MedicalData.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.medical);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One record of nineteen strings plus a list of attached FileData entries; strings default to
     * empty and total_files to an empty list.
     */
    public static class MedicalData implements Parcelable {

        public String id = "";
        public String fname = "";
        public String lname = "";
        public String did = "";
        public String mid = "";
        public String recorddate = "";
        public String disease = "";
        public String height = "";
        public String weight = "";
        public String remark = "";
        public String medicine = "";
        public String admitted = "";
        public String hospitalname = "";
        public String doctorname = "";
        public String treatmentdetail = "";
        public String admitteddate = "";
        public String membername = "";

        public String dischargedate = "";
        public String nextcheckupdate = "";
        /**
         * filecount is held as text and is not derived from total_files; the two can disagree and
         * filecount is not written to the parcel.
         */
        public String filecount = "";
        /**
         * Initialised in both constructors, so it is non-null unless setTotal_files is given null.
         */
        public List<FileData> total_files;

        public MedicalData() {
            total_files = new ArrayList<>();
        }

        public List<FileData> getTotal_files() {
            return total_files;
        }

        public void setTotal_files(List<FileData> total_files) {
            this.total_files = total_files;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getMembername() {
            return membername;
        }

        public void setMembername(String membername) {
            this.membername = membername;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getRecorddate() {
            return recorddate;
        }

        public void setRecorddate(String recorddate) {
            this.recorddate = recorddate;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMedicine() {
            return medicine;
        }

        public void setMedicine(String medicine) {
            this.medicine = medicine;
        }

        public String getAdmitted() {
            return admitted;
        }

        public void setAdmitted(String admitted) {
            this.admitted = admitted;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }

        public String getTreatmentdetail() {
            return treatmentdetail;
        }

        public void setTreatmentdetail(String treatmentdetail) {
            this.treatmentdetail = treatmentdetail;
        }

        public String getAdmitteddate() {
            return admitteddate;
        }

        public void setAdmitteddate(String admitteddate) {
            this.admitteddate = admitteddate;
        }

        public String getDischargedate() {
            return dischargedate;
        }

        public void setDischargedate(String dischargedate) {
            this.dischargedate = dischargedate;
        }

        public String getNextcheckupdate() {
            return nextcheckupdate;
        }

        public void setNextcheckupdate(String nextcheckupdate) {
            this.nextcheckupdate = nextcheckupdate;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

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

        public String getFilecount() {
            return filecount;
        }

        public void setFilecount(String filecount) {
            this.filecount = filecount;
        }

        // after implementing the `Parcelable` interface, we need to create the
        // `Parcelable.Creator<Data> CREATOR` constant for our class;
        // notice how it has our class specified as its type
        public static Creator<MedicalData> CREATOR = new Creator<MedicalData>() {

            // This simply calls our new constructor and
            // passes along the unmarshalled `Parcel`, and then returns the new object!
            @Override
            public MedicalData createFromParcel(Parcel in) {
                return new MedicalData(in);
            }

            // We just need to copy this and change the type to match our class.
            @Override
            public MedicalData[] newArray(int size) {
                return new MedicalData[size];
            }
        };


        // Constructor that takes a Parcel and gives you an object populated with it's values
        public MedicalData(Parcel in) {
            // Nineteen strings are read in exactly the order writeToParcel writes them; note
            // membername comes before hospitalname and doctorname is last, unlike the field
            // declaration order. Any reorder shifts every later value.
            this.id = in.readString();
            this.fname = in.readString();
            this.lname = in.readString();
            this.did = in.readString();
            this.mid = in.readString();
            this.recorddate = in.readString();
            this.disease = in.readString();
            this.height = in.readString();
            this.weight = in.readString();
            this.remark = in.readString();
            this.medicine = in.readString();
            this.admitted = in.readString();
            this.membername = in.readString();
            this.hospitalname = in.readString();
            this.treatmentdetail = in.readString();
            this.admitteddate = in.readString();
            this.dischargedate = in.readString();
            this.nextcheckupdate = in.readString();
            this.doctorname = in.readString();
            // A fresh list is needed because readTypedList appends into an existing list; the file
            // list is read last because it was written last.
            total_files=new ArrayList<>();
            in.readTypedList(this.total_files, FileData.CREATOR);





        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // order must match the Parcel constructor
            dest.writeString(this.id);
            // Each write position must line up with the matching read in the Parcel constructor;
            // for example, adding a field between fname and lname needs a read in the same slot
            // there.
            dest.writeString(this.fname);
            dest.writeString(this.lname);
            dest.writeString(this.did);
            dest.writeString(this.mid);
            dest.writeString(this.recorddate);
            dest.writeString(this.disease);
            dest.writeString(this.height);
            dest.writeString(this.weight);
            dest.writeString(this.remark);
            dest.writeString(this.medicine);
            dest.writeString(this.admitted);
            dest.writeString(this.membername);
            dest.writeString(this.hospitalname);
            dest.writeString(this.treatmentdetail);
            dest.writeString(this.admitteddate);
            dest.writeString(this.dischargedate);
            dest.writeString(this.nextcheckupdate);
            dest.writeString(this.doctorname);
            // Written after all strings, so the Parcel constructor must read it last as well.
            dest.writeTypedList(this.total_files);
        }


    }
    /**
     * Single attached file name within a MedicalData record; defaults to an empty string.
     */
    public static class FileData implements Parcelable
    {
        public String filename="";

        public FileData()
        {

        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        // after implementing the `Parcelable` interface, we need to create the
        // `Parcelable.Creator<Data> CREATOR` constant for our class;
        // notice how it has our class specified as its type
        public static Creator<FileData> CREATOR = new Creator<FileData>()
        {

            // This simply calls our new constructor and
            // passes along the unmarshalled `Parcel`, and then returns the new object!
            @Override
            public FileData createFromParcel(Parcel in) {
                return new FileData(in);
            }

            // We just need to copy this and change the type to match our class.
            @Override
            public FileData[] newArray(int size)
            {
                return new FileData[size];
            }
        };


        // Constructor that takes a Parcel and gives you an object populated with it's values
        public FileData(Parcel in)
        {
            // Only one string is parcelled, so this read must match the single write below.
            this.filename = in.readString();




        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.filename);



        }
    }

}
