/*
 * Realm and Gson model of one co-author reference, also Parcelable so it can be passed between
 * screens. writeToParcel and the Parcel constructor must keep the same field order, id and then
 * order.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One entry of a presentation's co-author list: the id of an Author and its place in the list.
 */
public class CoAuthor extends RealmObject implements Parcelable {

    /**
     * Android looks up a Parcelable's creator through this public static field named CREATOR.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @SerializedName("Id")
    private Integer id;
    @SerializedName("Order")
    private Integer order;

    /**
     * Realm and Gson create instances through this no-argument constructor.
     */
    public CoAuthor() {
    }

    public CoAuthor(Parcel parcel) {
        // readValue with Integer's class loader returns the boxed value, or null when null was
        // written.
        id = (Integer) parcel.readValue(Integer.class.getClassLoader());
        order = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public final Integer readId() {
        return id;
    }

    public final Integer readOrder() {
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue keeps a null id or order, in the order the Parcel constructor reads them.
        parcel.writeValue(id);
        parcel.writeValue(order);
    }

    public static final class ParcelCreator implements Parcelable.Creator<CoAuthor> {

        private ParcelCreator() {}

        @Override
        public CoAuthor createFromParcel(Parcel parcel) {
            return new CoAuthor(parcel);
        }

        @Override
        public CoAuthor[] newArray(int size) {
            return new CoAuthor[size];
        }
    }
}
