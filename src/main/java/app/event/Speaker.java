/*
 * Holds one speaker record that Gson fills from JSON, Realm stores with several fields under other
 * column names, and Android passes as a Parcel together with its lists of sessions and
 * interventions. The Parcel constructor must read back exactly what writeToParcel writes, in the
 * same order. The two lists travel as typed lists, so a null list comes back as an empty one after
 * a round trip. getLastAndFirstName and getDisplayName build text from whichever name and place
 * fields are non-empty, and the flag methods derive their answers from position, remarks, note and
 * active.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Speaker extends RealmObject implements Parcelable, Profile {
    public Speaker(String number, String title, String lastname, String firstname, String city,
                   String country, String logoUrl, String cv, RealmList<Session> sessions,
                   RealmList<Intervention> interventions, String note, int position, boolean active,
                   String remarks) {
        setNumber(number);
        setTitle(title);
        setLastname(lastname);
        setFirstname(firstname);
        setCity(city);
        setCountry(country);
        setLogoUrl(logoUrl);
        setCv(cv);
        setSessions(sessions);
        setInterventions(interventions);
        setNote(note);
        setPosition(position);
        setActive(active);
        setRemarks(remarks);
    }

    @Nullable private String note;
    @RealmField("rating") private int position;
    @RealmField("favorite") private boolean active;
    @RealmField("comment") @Nullable private String remarks;

    /**
     * Primary key, a String stored in the Realm column num and filled from the JSON key Num.
     */
    @PrimaryKey @RealmField("num") @SerializedName("Num") @Nullable private String number;
    @SerializedName("Title") @Nullable private String title;
    @RealmField("lastName") @SerializedName("Lastname") @Nullable private String lastname;
    @RealmField("firstName") @SerializedName("Firstname") @Nullable private String firstname;
    @SerializedName("City") @Nullable private String city;
    @SerializedName("Country") @Nullable private String country;
    @SerializedName("LogoUrl") @Nullable private String logoUrl;
    @SerializedName("CV") @Nullable private String cv;
    @SerializedName("Sessions") @Nullable private RealmList<Session> sessions;
    @SerializedName("Interventions") @Nullable private RealmList<Intervention> interventions;

    /**
     * Joins the non-empty lastname and firstname with a comma and a space. L and F give L, F; a
     * null or empty firstname gives just L; both missing give an empty string, never null. The
     * limit of -1 means no truncation, so the ellipsis text is never used.
     */
    @NotNull
    public String getLastAndFirstName() {
        Collection<String> names = new ArrayList<>();
        for (String name : new String[]{getLastname(), getFirstname()}) {
            if (!(name == null || name.length() == 0)) {
                names.add(name);
            }
        }
        return CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
    }

    @NotNull
    public String getDisplayName() {
        String locationPart;
        Collection<String> names = new ArrayList<>();
        for (String name : new String[]{getFirstname(), getLastname()}) {
            if (!(name == null || name.length() == 0)) {
                names.add(name);
            }
        }
        // Firstname comes before lastname here, separated by one space, so F and L give F L.
        String displayName = CollectionsKt.joinToString(names, " ", "", "", -1, "...", null);
        Collection<String> places = new ArrayList<>();
        for (String place : new String[]{getCity(), getCountry()}) {
            if (!(place == null || place.length() == 0)) {
                places.add(place);
            }
        }
        // Always built, but only used when city or country is non-empty. City X and country Y give
        // (X, Y), and country Y alone gives (Y).
        String location = "(" + CollectionsKt.joinToString(places, ", ", "", "", -1, "...", null) + ")";
        CharSequence city = getCity();
        // Without this choice, a missing city and country would put the text () into the result.
        if (city == null || city.length() == 0) {
            CharSequence country = getCountry();
            locationPart = (country == null || country.length() == 0) ? "" : location;
        } else {
            locationPart = location;
        }
        // Empty parts are dropped so that no stray space appears. F L with (Y) gives F L (Y), no
        // names with city X gives (X), and nothing at all gives an empty string.
        Collection<String> parts = new ArrayList<>();
        for (String part : new String[]{displayName, locationPart}) {
            if (part.length() != 0) {
                parts.add(part);
            }
        }
        return CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
    }

    /**
     * Realm needs a public no-argument constructor. Here both lists start null, not empty.
     */
    public Speaker() {
        this(null, null, null, null,
                null, null, null, null, null,
                null, null, 0, false, null);
    }

    /**
     * Reads in the order writeToParcel writes. Both list fields always come back as new non-null
     * RealmLists, because the writer never writes a null list.
     */
    public Speaker(@NotNull Parcel parcel) {
        this();
        setNumber(parcel.readString());
        setTitle(parcel.readString());
        setLastname(parcel.readString());
        setFirstname(parcel.readString());
        setCity(parcel.readString());
        setCountry(parcel.readString());
        setLogoUrl(parcel.readString());
        setCv(parcel.readString());
        // The list is turned into an array and copied so it can go to the RealmList varargs
        // constructor, which builds a list that Realm does not yet manage.
        Session[] sessions = parcel.createTypedArrayList(Session.CREATOR).toArray(new Session[0]);
        setSessions(new RealmList<>(Arrays.copyOf(sessions, sessions.length)));
        Intervention[] interventions = parcel.createTypedArrayList(Intervention.CREATOR).toArray(new Intervention[0]);
        setInterventions(new RealmList<>(Arrays.copyOf(interventions, interventions.length)));
        setNote(parcel.readString());
        setPosition(parcel.readInt());
        // active is one byte, written as 1 or 0. Any nonzero byte reads back as true.
        setActive( parcel.readByte() != 0);
        setRemarks(parcel.readString());
    }

    @Nullable public String getNumber() { return number; }
    @Nullable public String getTitle() { return title; }
    @Nullable public String getLastname() { return lastname; }
    @Nullable public String getFirstname() { return firstname; }
    @Nullable public String getCity() { return city; }
    @Nullable public String getCountry() { return country; }
    @Nullable public String getLogoUrl() { return logoUrl; }
    @Nullable public String getCv() { return cv; }
    @Nullable public RealmList<Session> getSessions() { return sessions; }
    @Nullable public RealmList<Intervention> getInterventions() { return interventions; }
    @Nullable public String getNote() { return note; }
    public int getPosition() { return position; }
    public boolean isActive() { return active; }
    @Nullable public String getRemarks() { return remarks; }

    public void setNumber(@Nullable String value) { number = value; }
    public void setTitle(@Nullable String value) { title = value; }
    public void setLastname(@Nullable String value) { lastname = value; }
    public void setFirstname(@Nullable String value) { firstname = value; }
    public void setCity(@Nullable String value) { city = value; }
    public void setCountry(@Nullable String value) { country = value; }
    public void setLogoUrl(@Nullable String value) { logoUrl = value; }
    public void setCv(@Nullable String value) { cv = value; }
    public void setSessions(@Nullable RealmList<Session> value) { sessions = value; }
    public void setInterventions(@Nullable RealmList<Intervention> value) { interventions = value; }
    public void setNote(@Nullable String value) { note = value; }
    public void setPosition(int value) { position = value; }
    public void setActive(boolean value) { active = value; }
    public void setRemarks(@Nullable String value) { remarks = value; }

    /**
     * Each of these only forwards to the plain getter, so changing a plain getter changes what
     * both names return.
     */
    @Nullable public String getCityText() { return getCity(); }
    @Nullable public String getCountryText() { return getCountry(); }
    @Nullable public String getCvText() { return getCv(); }
    @Nullable public String getFirstnameText() { return getFirstname(); }
    @Nullable public String getLastnameText() { return getLastname(); }
    @Nullable public String getLogoUrlText() { return getLogoUrl(); }
    @Nullable public String getNoteText() { return getNote(); }
    public int getPositionValue() { return getPosition(); }
    @Nullable public String getNumberText() { return getNumber(); }
    @Nullable public RealmList<Session> getSessionList() { return getSessions(); }
    @Nullable public RealmList<Intervention> getInterventionList() { return getInterventions(); }
    @Nullable public String getRemarksText() { return getRemarks(); }

    public void setNoteText(@Nullable String value) { setNote(value); }
    public void setPositionValue(int value) { setPosition(value); }
    public void setActiveFlag(boolean value) { setActive(value); }
    public void setRemarksText(@Nullable String value) { setRemarks(value); }

    public boolean isActiveFlag() { return isActive(); }
    /**
     * True when position is above 0 or remarks are not empty. Position 0 with null remarks gives
     * false, and position 1 gives true whatever the remarks.
     */
    public boolean isEvaluated() {
        CharSequence remarks = getRemarks();
        return (getPosition() > 0) || !(remarks == null || remarks.length() == 0);
    }
    @Override public boolean isVisible() { return isActive(); }
    /**
     * True only for a non-null note of at least one character. Blank text still counts as a note.
     */
    @Override public boolean hasNote() {
        CharSequence note = getNote();
        return !(note == null || note.length() == 0);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order and types here must match the Parcel constructor field for field. flags is not
     * used.
     */
    @Override public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeString(getNumber());
        parcel.writeString(getTitle());
        parcel.writeString(getLastname());
        parcel.writeString(getFirstname());
        parcel.writeString(getCity());
        parcel.writeString(getCountry());
        parcel.writeString(getLogoUrl());
        parcel.writeString(getCv());
        // Each Session and Intervention is written with its own writeToParcel, a null list as an
        // empty one. The matching reads use their CREATOR fields.
        parcel.writeTypedList(getSessions() != null ? getSessions() : new RealmList<Session>());
        parcel.writeTypedList(getInterventions() != null ? getInterventions() : new RealmList<Intervention>());
        parcel.writeString(getNote());
        parcel.writeInt(getPosition());
        parcel.writeByte(isActive() ? (byte)1 : (byte)0);
        parcel.writeString(getRemarks());
    }

    /**
     * Android finds the creator through this public static field named CREATOR when it reads a
     * Speaker back from a Parcel.
     */
    public static final Creator  CREATOR = new Creator();

    public static final class Creator implements android.os.Parcelable.Creator<Speaker> {

        @NotNull public Speaker createFromParcel(@NotNull Parcel parcel) {
            return new Speaker(parcel);
        }

        /**
         * Returns an array of the given size with every slot null, for Parcel code that reads
         * arrays of speakers.
         */
        @NotNull public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    }
}
