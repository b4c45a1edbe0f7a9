/*
 * Holds ten strings parsed by Gson from keys such as "Sessions", "Speakers", "Home" and "Beacons",
 * one field per key, each with its own getter. The strings are stored as given, with no parsing or
 * checking, and any of them may be null. The full constructor assigns all ten, and the mask
 * constructor nulls the arguments whose bits are set before delegating. equals, hashCode and
 * toString walk the ten fields in the same declaration order.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateRefResponse
{
    @SerializedName("Sessions")
    private final String sessions;

    @SerializedName("Bravano")
    private final String bravano;

    @SerializedName("Interventions")
    private final String interventions;

    @SerializedName("Chairmen")
    private final String chairmen;

    @SerializedName("Speakers")
    private final String speakers;

    @SerializedName("Faculties")
    private final String faculties;

    @SerializedName("SecondSplash")
    private final String secondSplash;

    @SerializedName("Home")
    private final String home;

    @SerializedName("Abstracts")
    private final String abstracts;

    @SerializedName("Beacons")
    private final String beacons;

    /**
     * Sets all ten strings to null; this is the constructor Gson can call before filling the
     * fields from JSON.
     */
    public UpdateRefResponse() {
        this(null, null, null, null, null, null, null, null, null, null);
    }

    public UpdateRefResponse(String sessions, String bravano, String interventions, String chairmen, String speakers, String faculties, String secondSplash, String home, String abstracts, String beacons) {
        this.sessions = sessions;
        this.bravano = bravano;
        this.interventions = interventions;
        this.chairmen = chairmen;
        this.speakers = speakers;
        this.faculties = faculties;
        this.secondSplash = secondSplash;
        this.home = home;
        this.abstracts = abstracts;
        this.beacons = beacons;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public UpdateRefResponse(String sessions, String bravano, String interventions, String chairmen, String speakers, String faculties, String secondSplash, String home, String abstracts, String beacons, int mask, DefaultConstructorMarker marker) {
        // The bits follow parameter order, from 1 for sessions to 0x200 for beacons. The beacons
        // test is written the other way round and keeps the value when its bit is clear. Example:
        // mask 0x3FF nulls every argument, giving the same state as the no-argument constructor.
        this((mask & 1) != 0 ? null : sessions, (mask & 2) != 0 ? null : bravano, (mask & 4) != 0 ? null : interventions, (mask & 8) != 0 ? null : chairmen,
                (mask & 0x10) != 0 ? null : speakers, (mask & 0x20) != 0 ? null : faculties, (mask & 0x40) != 0 ? null : secondSplash,
                (mask & 0x80) != 0 ? null : home, (mask & 0x100) != 0 ? null : abstracts, (mask & 0x200) == 0 ? beacons : null);
    }

    public final String getAbstracts() {
        return this.abstracts;
    }

    public final String getBeacons() {
        return this.beacons;
    }

    public final String getChairmen() {
        return this.chairmen;
    }

    public final String getBravano() {
        return this.bravano;
    }

    public final String getFaculties() {
        return this.faculties;
    }

    public final String getHome() {
        return this.home;
    }

    public final String getInterventions() {
        return this.interventions;
    }

    public final String getSecondSplash() {
        return this.secondSplash;
    }

    public final String getSessions() {
        return this.sessions;
    }

    public final String getSpeakers() {
        return this.speakers;
    }

    /**
     * Compares the strings in declaration order with Intrinsics.areEqual and returns false at the
     * first pair that differs; a null string equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof UpdateRefResponse)) {
            return false;
        } else {
            UpdateRefResponse other = (UpdateRefResponse)o;
            if (!Intrinsics.areEqual(this.sessions, other.sessions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bravano, other.bravano)) {
                return false;
            } else if (!Intrinsics.areEqual(this.interventions, other.interventions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.chairmen, other.chairmen)) {
                return false;
            } else if (!Intrinsics.areEqual(this.speakers, other.speakers)) {
                return false;
            } else if (!Intrinsics.areEqual(this.faculties, other.faculties)) {
                return false;
            } else if (!Intrinsics.areEqual(this.secondSplash, other.secondSplash)) {
                return false;
            } else if (!Intrinsics.areEqual(this.home, other.home)) {
                return false;
            } else if (!Intrinsics.areEqual(this.abstracts, other.abstracts)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.beacons, other.beacons);
            }
        }
    }

    /**
     * A null field counts as 0. Each of the first nine hashes is added and the sum multiplied by
     * 31, then beacons is added last, wrapping on int overflow. Example: with only beacons set to
     * "x" (hash 120) the result is 120, with only abstracts set it is 120*31 = 3720, and with only
     * home set it is 120*961 = 115320.
     */
    @Override
    public int hashCode() {
        String current = this.sessions;
        int lastHash = 0;
        int result = (current == null ? 0 : current.hashCode()) * 31;
        current = this.bravano;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.interventions;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.chairmen;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.speakers;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.faculties;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.secondSplash;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.home;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.abstracts;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.beacons;
        if (current != null) {
            lastHash = current.hashCode();
        }

        return (result + lastHash);
    }

    /**
     * Prints every field under its Java name, with null shown for unset fields.
     */
    @Override
    public String toString() {
        return "UpdateRefResponse(sessions=" + this.sessions + ", bravano=" + this.bravano + ", interventions=" + this.interventions + ", chairmen=" + this.chairmen + ", speakers=" + this.speakers + ", faculties=" + this.faculties + ", secondSplash=" + this.secondSplash + ", home=" + this.home + ", abstracts=" + this.abstracts + ", beacons=" + this.beacons + ")";
    }
}
