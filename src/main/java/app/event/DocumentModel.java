/*
 * Holds one attendee document for Realm, Gson and Parcel at once. Gson fills the fields that carry
 * a SerializedName; version and selected have none. writeToParcel and the Parcel constructor
 * handle the eleven fields in the same order, the last one as a byte. getNeedsUpdate compares the
 * served date with the stored version.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A document of the attendee, stored by Realm and passed to the document screen as a Parcelable.
 * The file is kept under its file name; version is the date of that copy, so a date other than
 * the version means the file needs an update.
 */
public class DocumentModel extends RealmObject implements Parcelable {

    /**
     * Android looks up the Parcelable creator through this field by its name.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @PrimaryKey
    @SerializedName("Id")
    private String id;
    @SerializedName("DocumentId")
    private String documentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Title")
    private String title;
    @SerializedName("Url")
    private String url;
    @SerializedName("Date")
    private String date;
    @SerializedName("LastUpdate")
    private String lastUpdate;
    @SerializedName("Content")
    private String content;
    /**
     * The date of the stored copy. setVersion is the only setter in the class.
     */
    private String version;
    /**
     * Goes into the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean selected;

    public DocumentModel() {
    }

    public DocumentModel(Parcel parcel) {
        // Reads in the order writeToParcel writes.
        id = parcel.readString();
        documentId = parcel.readString();
        name = parcel.readString();
        fileName = parcel.readString();
        title = parcel.readString();
        url = parcel.readString();
        date = parcel.readString();
        lastUpdate = parcel.readString();
        content = parcel.readString();
        version = parcel.readString();
        // Any nonzero byte reads as true.
        selected = parcel.readByte() != 0;
    }

    public final String getId() {
        return id;
    }

    public final String getDocumentId() {
        return documentId;
    }

    public final String getName() {
        return name;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDate() {
        return date;
    }

    public final String getLastUpdate() {
        return lastUpdate;
    }

    public final String getContent() {
        return content;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean getNeedsUpdate() {
        // A null date needs an update only when a version is stored. With a date, any different
        // version needs one, null included, since equals(null) is false. So date X with version X
        // gives false, and date X with version null gives true.
        return date == null ? version != null : !date.equals(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(documentId);
        parcel.writeString(name);
        parcel.writeString(fileName);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(date);
        parcel.writeString(lastUpdate);
        parcel.writeString(content);
        parcel.writeString(version);
        parcel.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    public static final class ParcelCreator implements Parcelable.Creator<DocumentModel> {

        /**
         * Private, so CREATOR stays the only instance.
         */
        private ParcelCreator() {}

        @Override
        public DocumentModel createFromParcel(Parcel parcel) {
            return new DocumentModel(parcel);
        }

        @Override
        public DocumentModel[] newArray(int size) {
            return new DocumentModel[size];
        }
    }
}
