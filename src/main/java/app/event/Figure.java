/*
 * Realm and Gson model of a presentation image with its caption, Parcelable so it can be passed
 * between screens. writeToParcel and the Parcel constructor both handle the caption first and then
 * the image URL.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An image of a presentation, shown with its caption in the abstract's page.
 */
public class Figure extends RealmObject implements Parcelable {

    /**
     * Android finds the creator through this field by its name.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @SerializedName("Caption")
    private String caption;
    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * Realm and Gson create instances through this no-argument constructor.
     */
    public Figure() {
    }

    public Figure(Parcel parcel) {
        caption = parcel.readString();
        imageUrl = parcel.readString();
    }

    public final String getCaption() {
        return caption;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(caption);
        parcel.writeString(imageUrl);
    }

    public static final class ParcelCreator implements Parcelable.Creator<Figure> {

        private ParcelCreator() {}

        @Override
        public Figure createFromParcel(Parcel parcel) {
            return new Figure(parcel);
        }

        @Override
        public Figure[] newArray(int size) {
            return new Figure[size];
        }
    }
}
