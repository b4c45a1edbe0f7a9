/*
 * Holds four lists parsed by Gson from the "Rooms", "Sessions", "Intervention" and "Tags" keys of
 * one response. The constructors store the lists as given, and the mask constructor nulls the
 * selected ones first. getSessions and getTags return the same references, cast from wildcard
 * element types to the plain element type. equals, hashCode and toString cover the four fields in
 * the same order.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import app.event.Intervention;
import app.event.MapMarker;
import app.event.Session2;
import app.event.Tag;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SessionsResponse {

    @SerializedName("Rooms")
    private final List<MapMarker> rooms;

    /**
     * Declared with a wildcard and not final, unlike rooms; in this class only the constructor
     * assigns it.
     */
    @SerializedName("Sessions")
    private List<? extends Session2> sessions;

    @SerializedName("Intervention")
    private List<? extends Intervention> intervention;

    @SerializedName("Tags")
    private List<? extends Tag> tags;

    public SessionsResponse() {
        this(null, null, null, null);
    }

    public SessionsResponse(List<? extends MapMarker> rooms, List<? extends Session2> sessions, List<? extends Intervention> intervention, List<? extends Tag> tags) {
        this.rooms = (List<MapMarker>)rooms;
        this.sessions = sessions;
        this.intervention = intervention;
        this.tags = tags;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public SessionsResponse(List rooms, List sessions, List intervention, List tags, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : rooms, (mask & 2) != 0 ? null : sessions, (mask & 4) != 0 ? null : intervention,
                (mask & 8) != 0 ? null : tags);
    }

    public final List<MapMarker> getRooms() {
        return this.rooms;
    }

    public final List<Session2> getSessions() {
        return (List<Session2>)this.sessions;
    }

    public final List<Tag> getTags() {
        return (List<Tag>)this.tags;
    }

    /**
     * Uses Intrinsics.areEqual on each field, so two responses whose lists are both null are
     * equal, and a null list never equals an empty one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SessionsResponse)) {
            return false;
        } else {
            SessionsResponse other = (SessionsResponse)o;
            if (!Intrinsics.areEqual(this.rooms, other.rooms)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sessions, other.sessions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.intervention, other.intervention)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.tags, other.tags);
            }
        }
    }

    /**
     * A null list counts as 0. rooms, sessions and intervention are each added and the sum
     * multiplied by 31, then tags is added last. Example: with only rooms set, hashing to h, the
     * result is h*31*31*31 = h*29791, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        List current = this.rooms;
        int lastHash = 0;
        int result = (current == null ? 0 : current.hashCode()) * 31;
        current = this.sessions;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.intervention;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.tags;
        if (current != null) {
            lastHash = current.hashCode();
        }

        return (result + lastHash);
    }

    @Override
    public String toString() {
        return "SessionsResponse(rooms=" + this.rooms + ", sessions=" + this.sessions + ", intervention=" + this.intervention + ", tags=" + this.tags + ")";
    }
}
