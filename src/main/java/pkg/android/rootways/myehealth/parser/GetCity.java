package pkg.android.rootways.myehealth.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper around a list of CityData entries; the list starts empty and stays non-null
 * unless the setter is given null.
 */
public class GetCity implements Parcelable
{



    public List<CityData> city=new ArrayList<>();

    public GetCity()
    {

    }
    public List<CityData> getCity() {
        return city;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so the caller and this object share
     * it afterwards.
     */
    public void setCity(List<CityData> city) {
        this.city = city;
    }

    // after implementing the `Parcelable` interface, we need to create the
    // `Parcelable.Creator<Data> CREATOR` constant for our class;
    // notice how it has our class specified as its type
    public static Parcelable.Creator<GetCity> CREATOR = new Parcelable.Creator<GetCity>()
    {
        // This simply calls our new constructor and
        // passes along the unmarshalled `Parcel`, and then returns the new object!
        @Override
        public GetCity createFromParcel(Parcel in) {
            return new GetCity(in);
        }

        // We just need to copy this and change the type to match our class.
        @Override
        public GetCity[] newArray(int size) {
            return new GetCity[size];
        }
    };


    // Constructor that takes a Parcel and gives you an object populated with it's values
    public GetCity(Parcel in) {
        // Appends into the initialised empty list; the parcel must hold a typed list written by
        // writeToParcel below, with CityData entries.
        in.readTypedList(this.city, CityData.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the count followed by each CityData; a null list is written as a null marker and
        // read back as an empty list here.
        parcel.writeTypedList(this.city);
    }


    @Override
    public int describeContents() {
        return 0;
    }






    /**
     * One entry with id and name, both empty by default; values read from a parcel may be null if
     * null was written.
     */
    public static class CityData implements Parcelable
    {
        public String id="";
        public String name="";
        public CityData()
        {

        }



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

        // after implementing the `Parcelable` interface, we need to create the
        // `Parcelable.Creator<Data> CREATOR` constant for our class;
        // notice how it has our class specified as its type
        public static Creator<CityData> CREATOR = new Creator<CityData>()
        {

            // This simply calls our new constructor and
            // passes along the unmarshalled `Parcel`, and then returns the new object!
            @Override
            public CityData createFromParcel(Parcel in) {
                return new CityData(in);
            }

            // We just need to copy this and change the type to match our class.
            @Override
            public CityData[] newArray(int size)
            {
                return new CityData[size];
            }
        };


        // Constructor that takes a Parcel and gives you an object populated with it's values
        public CityData(Parcel in)
        {
            // Read order id then name must mirror writeToParcel; a mismatch silently swaps the two
            // values.
            this.id = in.readString();
            this.name = in.readString();


        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Must stay in the same order as the Parcel constructor reads them.
            dest.writeString(this.id);
            dest.writeString(this.name);


        }


    }
}
