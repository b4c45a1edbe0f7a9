package app.model;

import io.realm.RealmObject;
import io.realm.v0_2;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import m8.c_2;

/**
 * Realm needs the no-argument constructor. The all-arguments constructor takes the fields in the
 * order they are declared.
 */
@NoArgsConstructor
@AllArgsConstructor
public class Campaign extends RealmObject {

    @Getter
    @c_2("Id")
    private String identifier;

    @Getter
    @c_2("PartnerId")
    private Integer partnerId;

    @Getter
    @c_2("Title")
    private String title;

    @Getter
    @c_2("Message")
    private String message;

    @Getter
    @c_2("Url")
    private String url;

    /**
     * Start, End, Pairings and CentersOfInterest have no getters.
     */
    @c_2("Start")
    private Date start;

    @c_2("End")
    private Date end;

    @c_2("Pairings")
    private v0_2<Pairing> pairings;

    @c_2("CentersOfInterest")
    private v0_2<String> centersOfInterest;
}
