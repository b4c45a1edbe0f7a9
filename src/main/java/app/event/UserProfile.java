package app.event;

import io.realm.b1_2;
import io.realm.t3_2;
import io.realm.v0_2;

/**
 * Unlike LabelItem and Presentation, this class is not Parcelable and has no CREATOR, so it cannot
 * be written to a Parcel as is.
 */
public class UserProfile extends b1_2 implements t3_2 {

    @m8.c_2("Number")
    private Integer number;
    @m8.c_2("Firstname")
    private String firstName;
    @m8.c_2("Lastname")
    private String lastName;
    @m8.c_2("Email")
    private String email;
    @m8.c_2("Culture")
    private String culture;
    @m8.c_2("SignHash")
    private String signHash;
    @m8.c_2("PictureUrl")
    private String pictureUrl;
    @m8.c_2("CentersOfInterest")
    private v0_2<String> centersOfInterest;

    public UserProfile() {
        // Leaves all eight fields null; nothing in this class fills in defaults later.
        this(null, null, null, null, null, null, null, null);
    }

    public UserProfile(Integer number, String firstName, String lastName, String email, String culture,
            String signHash, String pictureUrl, v0_2<String> centersOfInterest) {
        // Values are kept exactly as passed: email, pictureUrl and signHash are neither validated
        // nor transformed here.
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
    public v0_2<String> D() {
        return centersOfInterest;
    }

    public void storeNumber(Integer value) {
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

    public void storeCentersOfInterest(v0_2<String> value) {
        centersOfInterest = value;
    }
}
