/*
 * Carries one speaker-session link from the server's JSON into Realm, and between Android
 * components as a Parcelable. Gson fills the four strings from the annotated keys, and
 * writeToParcel and the Parcel constructor carry them in one fixed order.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A speaker's part in a session, held in the speaker's sessions: the session's id and name, the
 * speaker's place in it, and the quality ("Chair", ...) the faculty filters query.
 */
public class Session extends RealmObject implements Parcelable {

    /**
     * Android rebuilds a Parcelable through a public static field named CREATOR, so this name and
     * these modifiers must stay.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @SerializedName("SessionId")
    private String sessionId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Order")
    private String position;
    @SerializedName("Quality")
    private String quality;

    public Session() {
    }

    public Session(Parcel parcel) {
        // Reads in the order writeToParcel writes.
        sessionId = parcel.readString();
        name = parcel.readString();
        position = parcel.readString();
        quality = parcel.readString();
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getNameText() {
        return name;
    }

    public final String getPositionText() {
        return position;
    }

    /** The quality ("Chair", ...): the faculty screen's chair filters name it and match it in sessions.quality. */
    public final String getChairName() {
        return quality;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the Parcel constructor's reads one for one. A field added or moved
        // here must be added or moved there in the same place.
        parcel.writeString(sessionId);
        parcel.writeString(name);
        parcel.writeString(position);
        parcel.writeString(quality);
    }

    public static final class ParcelCreator implements Parcelable.Creator<Session> {

        private ParcelCreator() {}

        @Override
        public Session createFromParcel(Parcel parcel) {
            return new Session(parcel);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    }
}
