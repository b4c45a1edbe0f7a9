/*
 * Holds one exhibitor record. Gson fills it from JSON through the serialized names, Realm stores
 * it with four fields kept under other column names, and Android passes it between components as a
 * Parcel. The Parcel constructor and writeToParcel must read and write the same 28 values in the
 * same order and with the same types, and the id goes through writeValue so that a null id
 * survives the trip. A second set of getters and setters only forwards to the plain accessors.
 * isEvaluated, hasNote, isVisible and getLevel derive their answers from the stored fields.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Exhibitor extends RealmObject implements Parcelable, Profile {

    /**
     * Last is the value getLevel returns for a null type, and for any type text that names none of
     * the other five constants.
     */
    public enum PartnerLevel { Platinum, Diamond, Gold, Silver, Sponsor, Last }

    /**
     * Assigns every field through its setter, in the same order in which writeToParcel writes
     * them. Every reference argument may be null; only the int and the boolean always carry a
     * value.
     */
    public Exhibitor(Integer exhibitorId, String firm, String contactLastname, String contactFirstname,
                     String contactEmail, String contactAddress, String contactZipCode, String contactCity,
                     String contactCountry, String contactPhone, String standName, String standX,
                     String standY, String logoUrl, String legalName, String rateSyncStatus,
                     String type, String typeOrder, String typeBackgroundColor, String typeForegroundColor,
                     String mapId, String description, String parcours, String url, String note,
                     int position, boolean active, String remarks) {
        setExhibitorId(exhibitorId);
        setFirm(firm);
        setContactLastname(contactLastname);
        setContactFirstname(contactFirstname);
        setContactEmail(contactEmail);
        setContactAddress(contactAddress);
        setContactZipCode(contactZipCode);
        setContactCity(contactCity);
        setContactCountry(contactCountry);
        setContactPhone(contactPhone);
        setStandName(standName);
        setStandX(standX);
        setStandY(standY);
        setLogoUrl(logoUrl);
        setLegalName(legalName);
        setRateSyncStatus(rateSyncStatus);
        setType(type);
        setTypeOrder(typeOrder);
        setTypeBackgroundColor(typeBackgroundColor);
        setTypeForegroundColor(typeForegroundColor);
        setMapId(mapId);
        setDescription(description);
        setParcours(parcours);
        setUrl(url);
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
     * Primary key, stored in the Realm column id and filled from the JSON key ExhibitorId. It is
     * an Integer rather than an int, so it can be null, and the Parcel code carries that null
     * through writeValue and readValue.
     */
    @PrimaryKey @RealmField("id") @Nullable @SerializedName("ExhibitorId") private Integer exhibitorId;
    @Nullable @SerializedName("Firm") private String firm;
    @Nullable @SerializedName("ContactLastname") private String contactLastname;
    @Nullable @SerializedName("ContactFirstname") private String contactFirstname;
    @Nullable @SerializedName("ContactEmail") private String contactEmail;
    @Nullable @SerializedName("ContactAddress") private String contactAddress;
    @Nullable @SerializedName("ContactZipCode") private String contactZipCode;
    @Nullable @SerializedName("ContactCity") private String contactCity;
    @Nullable @SerializedName("ContactCountry") private String contactCountry;
    @Nullable @SerializedName("ContactPhone") private String contactPhone;
    @Nullable @SerializedName("StandName") private String standName;
    @Nullable @SerializedName("StandX") private String standX;
    @Nullable @SerializedName("StandY") private String standY;
    @Nullable @SerializedName("LogoUrl") private String logoUrl;
    @Nullable @SerializedName("LegalName") private String legalName;
    @Nullable @SerializedName("rateSyncStatus") private String rateSyncStatus;
    @Nullable @SerializedName("Type") private String type;
    @Nullable @SerializedName("TypeOrder") private String typeOrder;
    @Nullable @SerializedName("TypeBackgroudColor") private String typeBackgroundColor;
    @Nullable @SerializedName("TypeForegroundColor") private String typeForegroundColor;
    @Nullable @SerializedName("MapID") private String mapId;
    @Nullable @SerializedName("Description") private String description;
    @Nullable @SerializedName("Parcours") private String parcours;
    @Nullable @SerializedName("Url") private String url;

    /**
     * Realm needs a public no-argument constructor. This one leaves every reference field null,
     * position at 0 and active false.
     */
    public Exhibitor() {
        this(null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, 0, false, null);
    }

    /**
     * Rebuilds an exhibitor from a Parcel made by writeToParcel. Each read must keep the order and
     * type of the matching write there, or every later field is shifted onto the wrong value.
     */
    public Exhibitor(@NotNull Parcel parcel) {
        this();
        // Integer.TYPE is int.class, whose class loader is null, and an Integer needs no loader to
        // be read. A null id was written as a null value and reads back as null. The instanceof
        // check also turns any value that is not an Integer into null instead of letting the cast
        // throw.
        Object parcelId = parcel.readValue(Integer.TYPE.getClassLoader());
        setExhibitorId(parcelId instanceof Integer ? (Integer) parcelId : null);
        setFirm(parcel.readString());
        setContactLastname(parcel.readString());
        setContactFirstname(parcel.readString());
        setContactEmail(parcel.readString());
        setContactAddress(parcel.readString());
        setContactZipCode(parcel.readString());
        setContactCity( parcel.readString());
        setContactCountry( parcel.readString());
        setContactPhone( parcel.readString());
        setStandName( parcel.readString());
        setStandX( parcel.readString());
        setStandY( parcel.readString());
        setLogoUrl( parcel.readString());
        setLegalName( parcel.readString());
        setRateSyncStatus( parcel.readString());
        setType( parcel.readString());
        setTypeOrder( parcel.readString());
        setTypeBackgroundColor( parcel.readString());
        setTypeForegroundColor( parcel.readString());
        setMapId( parcel.readString());
        setDescription( parcel.readString());
        setParcours( parcel.readString());
        setUrl( parcel.readString());
        setNote( parcel.readString());
        setPosition( parcel.readInt());
        // active travels as one byte, written as 1 or 0. Any nonzero byte reads back as true.
        setActive( parcel.readByte() != 0);
        setRemarks( parcel.readString());
    }

    @Nullable public Integer getExhibitorId() { return exhibitorId; }
    @Nullable public String getFirm() { return firm; }
    @Nullable public String getContactLastname() { return contactLastname; }
    @Nullable public String getContactFirstname() { return contactFirstname; }
    @Nullable public String getContactEmail() { return contactEmail; }
    @Nullable public String getContactAddress() { return contactAddress; }
    @Nullable public String getContactZipCode() { return contactZipCode; }
    @Nullable public String getContactCity() { return contactCity; }
    @Nullable public String getContactCountry() { return contactCountry; }
    @Nullable public String getContactPhone() { return contactPhone; }
    @Nullable public String getStandName() { return standName; }
    @Nullable public String getStandX() { return standX; }
    @Nullable public String getStandY() { return standY; }
    @Nullable public String getLogoUrl() { return logoUrl; }
    @Nullable public String getLegalName() { return legalName; }
    @Nullable public String getRateSyncStatus() { return rateSyncStatus; }
    @Nullable public String getType() { return type; }
    @Nullable public String getTypeOrder() { return typeOrder; }
    @Nullable public String getTypeBackgroundColor() { return typeBackgroundColor; }
    @Nullable public String getTypeForegroundColor() { return typeForegroundColor; }
    @Nullable public String getMapId() { return mapId; }
    @Nullable public String getDescription() { return description; }
    @Nullable public String getParcours() { return parcours; }
    @Nullable public String getUrl() { return url; }
    @Nullable public String getNote() { return note; }
    public int getPosition() { return position; }
    public boolean isActive() { return active; }
    @Nullable public String getRemarks() { return remarks; }

    public void setExhibitorId(@Nullable Integer value) { exhibitorId = value; }
    public void setFirm(@Nullable String value) { firm = value; }
    public void setContactLastname(@Nullable String value) { contactLastname = value; }
    public void setContactFirstname(@Nullable String value) { contactFirstname = value; }
    public void setContactEmail(@Nullable String value) { contactEmail = value; }
    public void setContactAddress(@Nullable String value) { contactAddress = value; }
    public void setContactZipCode(@Nullable String value) { contactZipCode = value; }
    public void setContactCity(@Nullable String value) { contactCity = value; }
    public void setContactCountry(@Nullable String value) { contactCountry = value; }
    public void setContactPhone(@Nullable String value) { contactPhone = value; }
    public void setStandName(@Nullable String value) { standName = value; }
    public void setStandX(@Nullable String value) { standX = value; }
    public void setStandY(@Nullable String value) { standY = value; }
    public void setLogoUrl(@Nullable String value) { logoUrl = value; }
    public void setLegalName(@Nullable String value) { legalName = value; }
    public void setRateSyncStatus(@Nullable String value) { rateSyncStatus = value; }
    public void setType(@Nullable String value) { type = value; }
    public void setTypeOrder(@Nullable String value) { typeOrder = value; }
    public void setTypeBackgroundColor(@Nullable String value) { typeBackgroundColor = value; }
    public void setTypeForegroundColor(@Nullable String value) { typeForegroundColor = value; }
    public void setMapId(@Nullable String value) { mapId = value; }
    public void setDescription(@Nullable String value) { description = value; }
    public void setParcours(@Nullable String value) { parcours = value; }
    public void setUrl(@Nullable String value) { url = value; }
    public void setNote(@Nullable String value) { note = value; }
    public void setPosition(int value) { position = value; }
    public void setActive(boolean value) { active = value; }
    public void setRemarks(@Nullable String value) { remarks = value; }

    /**
     * Each of these only forwards to the plain getter above it, so changing a plain getter changes
     * what both names return.
     */
    @Nullable public String getAddressText() { return getContactAddress(); }
    @Nullable public String getCityText() { return getContactCity(); }
    @Nullable public String getCountryText() { return getContactCountry(); }
    @Nullable public String getEmailText() { return getContactEmail(); }
    @Nullable public String getLastnameText() { return getContactLastname(); }
    @Nullable public String getPhoneText() { return getContactPhone(); }
    @Nullable public String getZipCodeText() { return getContactZipCode(); }
    @Nullable public String getDescriptionText() { return getDescription(); }
    @Nullable public String getFirmText() { return getFirm(); }
    @Nullable public Integer getExhibitorIdValue() { return getExhibitorId(); }
    @Nullable public String getLogoUrlText() { return getLogoUrl(); }
    @Nullable public String getNoteText() { return getNote(); }
    public int getPositionValue() { return getPosition(); }
    @Nullable public String getStandNameText() { return getStandName(); }
    @Nullable public String getStandXText() { return getStandX(); }
    @Nullable public String getStandYText() { return getStandY(); }
    @Nullable public String getTypeText() { return getType(); }
    @Nullable public String getUrlText() { return getUrl(); }
    @Nullable public String getRemarksText() { return getRemarks(); }

    /**
     * Forwarders to the setters of the four fields that carry no JSON name.
     */
    public void setNoteText(@Nullable String value) { setNote(value); }
    public void setPositionValue(int value) {  setPosition(value); }
    public void setActiveFlag(boolean value) { setActive(value); }
    public void setRemarksText(@Nullable String value) { setRemarks(value); }

    public boolean isActiveFlag() { return isActive(); }
    /**
     * True once the item has a position above 0 or remarks that are not empty. For example,
     * position 0 with null or empty remarks gives false, position 2 with no remarks gives true,
     * and position 0 with remarks x gives true. A negative position counts like 0.
     */
    public boolean isEvaluated() {
        CharSequence remarks = getRemarks();
        return (getPosition() > 0) || !(remarks == null || remarks.length() == 0);
    }
    /**
     * True only for a non-null note of at least one character. A note made only of spaces still
     * counts as present.
     */
    @Override public boolean hasNote() {
        CharSequence note = getNote();
        return !(note == null || note.length() == 0);
    }

    /**
     * Matches the type text exactly and case-sensitively. Gold gives Gold, but gold, or Gold with
     * a trailing space, falls through to Last. The result is never null.
     */
    @NotNull public PartnerLevel getLevel() {
        PartnerLevel level;
        String type = getType();
        if (type != null) {
            switch (type) {
                case "Platinum": level = PartnerLevel.Platinum; break;
                case "Diamond": level = PartnerLevel.Diamond; break;
                case "Gold": level = PartnerLevel.Gold; break;
                case "Silver": level = PartnerLevel.Silver; break;
                case "Sponsor": level = PartnerLevel.Sponsor; break;
                default:  level = PartnerLevel.Last;
            }
        } else {
            level = PartnerLevel.Last;
        }
        return level;
    }

    /**
     * Visibility is the active flag itself, so setActive, setActiveFlag and a value read from a
     * Parcel all change it.
     */
    @Override public boolean isVisible() { return isActive(); }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. The order of writes here is the contract that the Parcel constructor
     * reads back.
     */
    @Override public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // writeValue rather than writeInt, so a null id is written as a null marker instead of
        // throwing on unboxing.
        parcel.writeValue(getExhibitorId());
        parcel.writeString(getFirm());
        parcel.writeString(getContactLastname());
        parcel.writeString(getContactFirstname());
        parcel.writeString(getContactEmail());
        parcel.writeString(getContactAddress());
        parcel.writeString(getContactZipCode());
        parcel.writeString(getContactCity());
        parcel.writeString(getContactCountry());
        parcel.writeString(getContactPhone());
        parcel.writeString(getStandName());
        parcel.writeString(getStandX());
        parcel.writeString(getStandY());
        parcel.writeString(getLogoUrl());
        parcel.writeString(getLegalName());
        parcel.writeString(getRateSyncStatus());
        parcel.writeString(getType());
        parcel.writeString(getTypeOrder());
        parcel.writeString(getTypeBackgroundColor());
        parcel.writeString(getTypeForegroundColor());
        parcel.writeString(getMapId());
        parcel.writeString(getDescription());
        parcel.writeString(getParcours());
        parcel.writeString(getUrl());
        parcel.writeString(getNote());
        parcel.writeInt(getPosition());
        parcel.writeByte(isActive() ? (byte)1 : (byte)0);
        parcel.writeString(getRemarks());
    }

    /**
     * Android finds the creator through this public static field named CREATOR when it reads an
     * Exhibitor back from a Parcel.
     */
    public static final Creator  CREATOR = new Creator();

    public static final class Creator implements android.os.Parcelable.Creator<Exhibitor> {

        @NotNull public Exhibitor createFromParcel(@NotNull Parcel parcel) {
            return new Exhibitor(parcel);
        }

        /**
         * Returns an array of the given size with every slot null, for Parcel code that reads
         * arrays of exhibitors.
         */
        @NotNull public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    }
}
