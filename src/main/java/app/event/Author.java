/*
 * Realm and Gson model of a co-author, filled from JSON keys such as Firstname and Lastname.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A person of the abstracts' "coauthors" list, stored by Realm. A presentation's CoAuthor points
 * at one by id.
 */
public class Author extends RealmObject {
    /**
     * Realm primary key, so the id must be unique among stored authors. It is an Integer, not an
     * int, so a missing Id stays null.
     */
    @PrimaryKey @SerializedName("Id") private Integer id;
    @SerializedName("Firstname") private String firstName;
    @SerializedName("Lastname") private String lastName;
    @SerializedName("Department") private String department;
    @SerializedName("Institution") private String institution;
    @SerializedName("Location") private String location;

    public Integer getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getDepartment() { return department; }
    public String getInstitution() { return institution; }
    public String getLocation() { return location; }
}
