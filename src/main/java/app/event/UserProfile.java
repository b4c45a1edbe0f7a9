/*
 * Holds a user profile as a Realm record keyed by number, filled from JSON through Gson's
 * annotated keys. The constructor writes every field through its store* method. The one- and
 * two-letter proxy-interface methods return the fields, and the class has no other getters.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_event_UserProfileRealmProxyInterface;
import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

public class UserProfile extends RealmObject implements app_event_UserProfileRealmProxyInterface {

    /**
     * Boxed so the no-arg constructor can leave the primary key null.
     */
    @PrimaryKey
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
    /**
     * A Realm list of strings, so the interests persist with the record; it is null after the
     * no-arg constructor.
     */
    @SerializedName("CentersOfInterest")
    private RealmList<String> centersOfInterest;

    public UserProfile() {
        // Leaves every field null; Realm and Gson create instances through this no-arg form.
        this(null, null, null, null, null, null, null, null);
    }

    public UserProfile(Integer number, String firstName, String lastName, String email, String culture,
            String signHash, String pictureUrl, RealmList<String> centersOfInterest) {
        // Values go through the overridable store* methods rather than straight to the fields.
        storeNumber(number);
        storeFirstName(firstName);
        storeLastName(lastName);
        storeEmail(email);
        storeCulture(culture);
        storeSignHash(signHash);
        storePictureUrl(pictureUrl);
        storeCentersOfInterest(centersOfInterest);
    }

    @Override
    public Integer j() {
        return number;
    }

    @Override
    public String l() {
        return firstName;
    }

    @Override
    public String k() {
        return lastName;
    }

    @Override
    public String L() {
        return email;
    }

    @Override
    public String f1() {
        return culture;
    }

    @Override
    public String d0() {
        return signHash;
    }

    @Override
    public String t0() {
        return pictureUrl;
    }

    @Override
    public RealmList<String> D() {
        // Returns the list held in the field, not a copy.
        return centersOfInterest;
    }

    public void storeNumber(Integer value) {
        // No store* method checks its input; null and empty values are kept as given.
        number = value;
    }

    public void storeFirstName(String value) {
        firstName = value;
    }

    public void storeLastName(String value) {
        lastName = value;
    }

    public void storeEmail(String value) {
        email = value;
    }

    public void storeCulture(String value) {
        culture = value;
    }

    public void storeSignHash(String value) {
        signHash = value;
    }

    public void storePictureUrl(String value) {
        pictureUrl = value;
    }

    public void storeCentersOfInterest(RealmList<String> value) {
        centersOfInterest = value;
    }
}
