package pkg.android.rootways.myehealth.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper around a list of CatData entries, each carrying id, isd_code and name; the
 * list starts empty, never null, unless a setter replaces it.
 */
public class GetCategory implements Parcelable {

    public List<CatData> country=new ArrayList<>();

    public  GetCategory()
    {

    }
    public List<CatData> getCountry() {
        return country;
    }

    /**
     * Stores the caller's list as is, so later changes to that list show through here, and passing
     * null makes writeToParcel write a null list.
     */
    public void setCountry(List<CatData> country) {
        this.country = country;
    }

    // after implementing the `Parcelable` interface, we need to create the
    // `Parcelable.Creator<Data> CREATOR` constant for our class;
    // notice how it has our class specified as its type
    public static Parcelable.Creator<GetCategory> CREATOR = new Parcelable.Creator<GetCategory>()
    {
        // This simply calls our new constructor and
        // passes along the unmarshalled `Parcel`, and then returns the new object!
        @Override
        public GetCategory createFromParcel(Parcel in) {
            return new GetCategory(in);
        }

        // We just need to copy this and change the type to match our class.
        @Override
        public GetCategory[] newArray(int size) {
            return new GetCategory[size];
        }
    };


    // Constructor that takes a Parcel and gives you an object populated with it's values
    public GetCategory(Parcel in) {
        // Fills the list created at field initialisation; readTypedList expects the count written
        // by writeTypedList and rebuilds each entry with CatData.CREATOR.
        in.readTypedList(this.country, CatData.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the element count and then each entry through CatData.writeToParcel, which is the
        // layout the Parcel constructor reads back.
        parcel.writeTypedList(this.country);
    }


    @Override
    public int describeContents() {
        return 0;
    }






    /**
     * One entry with three strings; all default to an empty string, but a parcel round trip can
     * yield null where null was written.
     */
    public static class CatData implements Parcelable
    {

        public String id="";
        public String isd_code="";
        public String name="";
        public CatData()
        {

        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsd_code() {
            return isd_code;
        }

        public void setIsd_code(String isd_code) {
            this.isd_code = isd_code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // after implementing the `Parcelable` interface, we need to create the
        // `Parcelable.Creator<Data> CREATOR` constant for our class;
        // notice how it has our class specified as its type
        public static Creator<CatData> CREATOR = new Creator<CatData>()
        {

            // This simply calls our new constructor and
            // passes along the unmarshalled `Parcel`, and then returns the new object!
            @Override
            public CatData createFromParcel(Parcel in) {
                return new CatData(in);
            }

            // We just need to copy this and change the type to match our class.
            @Override
            public CatData[] newArray(int size)
            {
                return new CatData[size];
            }
        };


        // Constructor that takes a Parcel and gives you an object populated with it's values
        public CatData(Parcel in)
        {
            // Reads must follow the write order exactly: id, isd_code, name. Swapping two lines
            // here shifts every value into the wrong field.
            this.id = in.readString();
            this.isd_code = in.readString();
            this.name = in.readString();


        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Order must match the Parcel constructor; adding a field means adding it at the same
            // position on both sides.
            dest.writeString(this.id);
            dest.writeString(this.isd_code);
            dest.writeString(this.name);


        }


    }
}
