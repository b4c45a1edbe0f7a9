/*
 * Pairing record that Gson maps and Realm stores. It ties a beacon id to a notification id for a
 * start-to-end period with a limit, and only notificationId has a getter.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import com.google.gson.annotations.SerializedName;

@NoArgsConstructor
@AllArgsConstructor
public class Pairing extends RealmObject {

    @SerializedName("Id")
    private String identifier;

    @SerializedName("BeaconId")
    private String beaconId;

    @Getter
    @SerializedName("NotifId")
    private String notificationId;

    @SerializedName("Start")
    private Date start;

    @SerializedName("End")
    private Date end;

    @SerializedName("Limit")
    private Integer limit;
}
