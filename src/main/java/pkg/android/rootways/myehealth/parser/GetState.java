package pkg.android.rootways.myehealth.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper around a list of GetState.CatData entries, a separate class from
 * GetCategory.CatData with only id and name.
 */
public class GetState implements Parcelable
{



    public List<CatData> state=new ArrayList<>();

    public GetState()
    {

    }
    public List<CatData> getState() {
        return state;
    }

    /**
     * Keeps the caller's list reference; passing null makes the list written to the parcel null.
     */
    public void setState(List<CatData> state) {
        this.state = state;
    }

    // after implementing the `Parcelable` interface, we need to create the
    // `Parcelable.Creator<Data> CREATOR` constant for our class;
    // notice how it has our class specified as its type
    public static Parcelable.Creator<GetState> CREATOR = new Parcelable.Creator<GetState>()
    {
        // This simply calls our new constructor and
        // passes along the unmarshalled `Parcel`, and then returns the new object!
        @Override
        public GetState createFromParcel(Parcel in) {
            return new GetState(in);
        }

        // We just need to copy this and change the type to match our class.
        @Override
        public GetState[] newArray(int size) {
            return new GetState[size];
        }
    };


    // Constructor that takes a Parcel and gives you an object populated with it's values
    public GetState(Parcel in) {
        // Uses this class's own CatData.CREATOR; reading entries written by GetCategory.CatData,
        // which has three strings, would misalign the parcel.
        in.readTypedList(this.state, CatData.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the count and each entry, matching what the Parcel constructor reads.
        parcel.writeTypedList(this.state);
    }


    @Override
    public int describeContents() {
        return 0;
    }






    /**
     * One entry with id and name, both empty by default; after a parcel round trip either may be
     * null if null was written.
     */
    public static class CatData implements Parcelable
    {
        public String id="";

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
            // Read order id then name must mirror writeToParcel exactly.
            this.id = in.readString();
            this.name = in.readString();


        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Keep this order in step with the Parcel constructor.
            dest.writeString(this.id);
            dest.writeString(this.name);


        }


    }
}
