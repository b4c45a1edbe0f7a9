package app.model;

import io.realm.RealmObject;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import m8.c_2;

/**
 * Realm needs the no-argument constructor. Only notificationId is exposed through a getter.
 */
@NoArgsConstructor
@AllArgsConstructor
public class Pairing extends RealmObject {

    @c_2("Id")
    private String identifier;

    @c_2("BeaconId")
    private String beaconId;

    @Getter
    @c_2("NotifId")
    private String notificationId;

    @c_2("Start")
    private Date start;

    @c_2("End")
    private Date end;

    @c_2("Limit")
    private Integer limit;
}
