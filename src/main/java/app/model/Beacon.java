/*
 * Beacon record that Gson fills from JSON keys such as UUID, Major and Minor, and that Realm
 * stores. Lombok generates both constructors, and only the identifier has a getter.
 */
package app.model;

import io.realm.RealmObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import com.google.gson.annotations.SerializedName;

@NoArgsConstructor
@AllArgsConstructor
public class Beacon extends RealmObject {

    @Getter
    @SerializedName("Id")
    private String identifier;

    @SerializedName("UUID")
    private String uuid;

    @SerializedName("Name")
    private String name;

    @SerializedName("Major")
    private Integer major;

    @SerializedName("Minor")
    private Integer minor;
}
