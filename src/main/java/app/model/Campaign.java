/*
 * Campaign record that Gson reads from JSON and Realm persists. It holds a partner id, a title, a
 * message, a url, a start and end date, its pairings and a list of interest strings. Lombok
 * supplies both constructors and the getters on the annotated fields.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.RealmList;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import com.google.gson.annotations.SerializedName;

@NoArgsConstructor
@AllArgsConstructor
public class Campaign extends RealmObject {

    @Getter
    @SerializedName("Id")
    private String identifier;

    @Getter
    @SerializedName("PartnerId")
    private Integer partnerId;

    @Getter
    @SerializedName("Title")
    private String title;

    @Getter
    @SerializedName("Message")
    private String message;

    @Getter
    @SerializedName("Url")
    private String url;

    /**
     * Start, End and Pairings have no getters.
     */
    @SerializedName("Start")
    private Date start;

    @SerializedName("End")
    private Date end;

    /**
     * Realm list of Pairing records, each naming a beacon id and a notification id.
     */
    @SerializedName("Pairings")
    private RealmList<Pairing> pairings;

    @Getter
    @SerializedName("CentersOfInterest")
    private RealmList<String> centersOfInterest;
}
