/*
 * Carries a login reply parsed by Gson: the user's number, names and email, then culture, sign
 * hash and picture URL, the "MSG" and "ERRORMSG" strings, and a set of centers of interest. Any
 * field may be null, whether the no-argument constructor set it or the JSON omitted its key. The
 * full constructor stores arguments as given, and the mask constructor nulls the chosen ones
 * before delegating to it. equals, hashCode and toString walk all ten fields in declaration order.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class LoginResponse {
    /**
     * A boxed Integer rather than an int, so an absent "Number" stays null instead of becoming 0.
     */
    @SerializedName("Number")
    private Integer number;

    @SerializedName("Firstname")
    private String firstName;

    @SerializedName("Lastname")
    private String lastName;

    @SerializedName("Email")
    private String email;

    @SerializedName("Culture")
    private String culture;

    @SerializedName("SignHash")
    private String signHash;

    @SerializedName("PictureUrl")
    private String pictureUrl;

    @SerializedName("MSG")
    private String msg;

    /**
     * Holds the set that was passed in or that Gson built, not a copy; getCentersOfInterest
     * returns that same set.
     */
    @SerializedName("CentersOfInterest")
    private Set<String> centersOfInterest;

    @SerializedName("ERRORMSG")
    private String errorMsg;

    /**
     * Sets all ten fields to null, giving Gson a constructor to call before it fills the fields
     * from JSON.
     */
    public LoginResponse()
    {
        this(null, null, null, null, null, null, null, null, null, null);
    }

    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, Set<String> centersOfInterest, String errorMsg) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.culture = culture;
        this.signHash = signHash;
        this.pictureUrl = pictureUrl;
        this.msg = msg;
        this.centersOfInterest = centersOfInterest;
        this.errorMsg = errorMsg;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, Set centersOfInterest, String errorMsg, int mask, DefaultConstructorMarker marker) {
        // The errorMsg test is written the other way round: it keeps errorMsg when bit 0x200 is
        // clear, the same result as the other nine tests. Example: mask 0x201 nulls number and
        // errorMsg and keeps the rest.
        this((mask & 1) != 0 ? null : number, (mask & 2) != 0 ? null : firstName, (mask & 4) != 0 ? null : lastName, (mask & 8) != 0 ? null : email,
                (mask & 0x10) != 0 ? null : culture, (mask & 0x20) != 0 ? null : signHash, (mask & 0x40) != 0 ? null : pictureUrl,
                (mask & 0x80) != 0 ? null : msg, (mask & 0x100) != 0 ? null : centersOfInterest, (mask & 0x200) == 0 ? errorMsg : null);
    }

    public final Set<String> getCentersOfInterest() {
        return this.centersOfInterest;
    }

    public final String getCulture() {
        return this.culture;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final Integer getNumber() {
        return this.number;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final String getSignHash() {
        return this.signHash;
    }

    /**
     * Compares fields in declaration order with Intrinsics.areEqual, where null equals only null.
     * The set is compared with Set.equals, so the order of its elements does not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LoginResponse)) {
            return false;
        } else {
            LoginResponse other = (LoginResponse)o;
            if (!Intrinsics.areEqual(this.number, other.number)) {
                return false;
            } else if (!Intrinsics.areEqual(this.firstName, other.firstName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastName, other.lastName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.email, other.email)) {
                return false;
            } else if (!Intrinsics.areEqual(this.culture, other.culture)) {
                return false;
            } else if (!Intrinsics.areEqual(this.signHash, other.signHash)) {
                return false;
            } else if (!Intrinsics.areEqual(this.pictureUrl, other.pictureUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.msg, other.msg)) {
                return false;
            } else if (!Intrinsics.areEqual(this.centersOfInterest, other.centersOfInterest)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorMsg, other.errorMsg);
            }
        }
    }

    /**
     * Adds each field's hash, with null as 0, and multiplies the sum by 31 after each of the first
     * nine, so a field's position changes its weight. Example: with only errorMsg set to "x" (hash
     * 120) the result is 120, while with only msg set to "x" it is 120*31 = 3720.
     */
    @Override
    public int hashCode() {
        Integer numberValue = this.number;
        int lastHash = 0;
        int result = ((numberValue == null ? 0 : numberValue.hashCode()) * 31);
        String text = this.firstName;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.lastName;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.email;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.culture;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.signHash;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.pictureUrl;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        text = this.msg;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        Set interests = this.centersOfInterest;
        result = (result + (interests == null ? 0 : interests.hashCode())) * 31;
        String error = this.errorMsg;
        if (error != null) {
            lastHash = error.hashCode();
        }

        return result + lastHash;
    }

    @Override
    public String toString() {
        return "LoginResponse(number=" + this.number + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", culture=" + this.culture + ", signHash=" + this.signHash + ", pictureUrl=" + this.pictureUrl + ", msg=" + this.msg + ", centersOfInterest=" + this.centersOfInterest + ", errorMsg=" + this.errorMsg + ")";
    }
}
