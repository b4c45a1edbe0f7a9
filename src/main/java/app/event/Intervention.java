/*
 * Realm, Gson and Parcel model of one intervention, with Id as its Realm primary key. getIdValue
 * and getInterventionId return the same id. The five strings go into a Parcel in the order id,
 * sessionId, quality, name, code, and the Parcel constructor reads them back in that order.
 * quality travels in the parcel, although no getter in this class returns it.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A talk given in a session, stored by Realm from the interventions list and held in a
 * speaker's interventions. Its quality ("Speaker") is what the faculty filters query.
 */
public class Intervention extends RealmObject implements Parcelable {

    /**
     * Android finds the creator through this field by its name.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @PrimaryKey
    @SerializedName("Id")
    private String id;
    /**
     * The id of the session this talk belongs to, which getSessionId returns as it is.
     */
    @SerializedName("SessionId")
    private String sessionId;
    @SerializedName("Quality")
    private String quality;
    @SerializedName("Name")
    private String name;
    @SerializedName("Code")
    private String code;

    public Intervention() {
    }

    public Intervention(Parcel parcel) {
        // Reads in the order writeToParcel writes.
        id = parcel.readString();
        sessionId = parcel.readString();
        quality = parcel.readString();
        name = parcel.readString();
        code = parcel.readString();
    }

    public final String getIdValue() {
        return id;
    }

    /** A speaker's interventions are the stored interventions themselves (same key), so this is the id. */
    public final String getInterventionId() {
        return id;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getNameValue() {
        return name;
    }

    public final String getCodeValue() {
        return code;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor, since swapping two writes would swap the
        // two fields on the reading side.
        parcel.writeString(id);
        parcel.writeString(sessionId);
        parcel.writeString(quality);
        parcel.writeString(name);
        parcel.writeString(code);
    }

    public static final class ParcelCreator implements Parcelable.Creator<Intervention> {

        private ParcelCreator() {}

        @Override
        public Intervention createFromParcel(Parcel parcel) {
            return new Intervention(parcel);
        }

        @Override
        public Intervention[] newArray(int size) {
            return new Intervention[size];
        }
    }
}
