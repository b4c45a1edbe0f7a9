/*
 * Maps one event from JSON keys such as "EventName" and "Start" onto a Realm object keyed by id,
 * with lists of Campaign and Beacon objects. Every constructor calls realm$injectObjectContext
 * when the instance is a RealmObjectProxy. The full constructor writes the fields through the
 * public setters, so a proxy subclass that overrides them takes part. For the same reason getStart
 * and getEnd read through t() and w() rather than the fields.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import app.model.Beacon;
import app.model.Campaign;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.api_response_EventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Event extends RealmObject implements api_response_EventRealmProxyInterface {

    /**
     * Realm primary key; the no-argument constructor leaves it at 0.
     */
    @PrimaryKey
    private int id;

    @SerializedName("Notifications")
    private RealmList<Campaign> notifications;

    @SerializedName("Beacons")
    private RealmList<Beacon> beacons;

    @SerializedName("EventName")
    private String eventName;

    @SerializedName("Start")
    private Date start;

    @SerializedName("End")
    private Date end;

    public Event() {
        this(0, null, null, null, null, null);
        // Lets a Realm proxy subclass set up its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The proxy context is injected before the setters are called, so a proxy's overriding setters
     * run with that context already in place.
     */
    public Event(int id, RealmList<Campaign> notifications, RealmList<Beacon> beacons, String eventName, Date start, Date end) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(id);
        this.setNotifications(notifications);
        this.setBeacons(beacons);
        this.setEventName(eventName);
        this.setStart(start);
        this.setEnd(end);
    }

    // Each set bit in mask replaces the matching argument with its default (0 or null).
    public Event(int id, RealmList notifications, RealmList beacons, String eventName, Date start, Date end, int mask, DefaultConstructorMarker marker) {
        // The last test is written the other way round: it keeps end when bit 0x20 is clear, which
        // gives the same result as the other tests.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? null : notifications, (mask & 4) != 0 ? null : beacons,
                (mask & 8) != 0 ? null : eventName, (mask & 0x10) != 0 ? null : start, (mask & 0x20) == 0 ? end : null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final Date getEnd() {
        return this.w();
    }

    public final Date getStart() {
        return this.t();
    }

    /**
     * Returns the id field. a() and the other short-named overrides below implement the accessors
     * of the proxy interface.
     */
    @Override
    public int a() {
        return this.id;
    }

    @Override
    public RealmList<Beacon> g2() {
        return this.beacons;
    }

    @Override
    public RealmList<Campaign> x0() {
        return this.notifications;
    }

    @Override
    public Date t() {
        return this.start;
    }

    @Override
    public Date w() {
        return this.end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifications(RealmList<Campaign> notifications) {
        this.notifications = notifications;
    }

    public void setBeacons(RealmList<Beacon> beacons) {
        this.beacons = beacons;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    @Override
    public String N0() {
        return this.eventName;
    }
}
