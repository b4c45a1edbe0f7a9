/*
 * Stores an id and label pair as a Realm record keyed by id. Gson fills it from JSON, and it moves
 * between Android components as a Parcelable. Getters read through a() and g(), and every
 * constructor writes through storeId and storeLabel.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_event_LabelItemRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class LabelItem extends RealmObject implements Parcelable, app_event_LabelItemRealmProxyInterface {

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @PrimaryKey
    @SerializedName("Id")
    private Integer id;
    @SerializedName("Label")
    private String label;

    public LabelItem() {
        // Leaves both fields null; Realm and Gson create instances through this no-arg form.
        this(null, null);
    }

    public LabelItem(Parcel parcel) {
        this(readInteger(parcel), parcel.readString());
    }

    public LabelItem(Integer id, String label) {
        storeId(id);
        storeLabel(label);
    }

    /** Reads a boxed value and keeps it only if it is an Integer. */
    private static Integer readInteger(Parcel parcel) {
        Object value = parcel.readValue(int.class.getClassLoader());
        return value instanceof Integer ? (Integer) value : null;
    }

    public final Integer getId() {
        return a();
    }

    public final String getLabel() {
        return g();
    }

    public void storeId(Integer value) {
        id = value;
    }

    public void storeLabel(String value) {
        label = value;
    }

    @Override
    public Integer a() {
        return id;
    }

    @Override
    public String g() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the parcel constructor: the id first as a tagged value so a null
        // id survives, then the label.
        parcel.writeValue(a());
        parcel.writeString(g());
    }

    public static final class ParcelCreator implements Parcelable.Creator<LabelItem> {

        private ParcelCreator() {}

        @Override
        public LabelItem createFromParcel(Parcel parcel) {
            return new LabelItem(parcel);
        }

        @Override
        public LabelItem[] newArray(int size) {
            return new LabelItem[size];
        }
    }
}
