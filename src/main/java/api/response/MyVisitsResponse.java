package api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Three visit lists under the keys "Sessions", "Bravano" and "Faculties". Each may be null, and
 * equals and hashCode accept that.
 */
public final class MyVisitsResponse {

    @SerializedName("Sessions")
    private final List<MyVisit> sessions;

    @SerializedName("Bravano")
    private final List<MyVisit> bravano;

    @SerializedName("Faculties")
    private final List<MyVisit> faculties;

    public MyVisitsResponse() {
        this(null, null, null);
    }

    public MyVisitsResponse(List<MyVisit> sessions, List<MyVisit> bravano, List<MyVisit> faculties) {
        this.sessions = sessions;
        this.bravano = bravano;
        this.faculties = faculties;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public MyVisitsResponse(List sessions, List bravano, List faculties, int mask, DefaultConstructorMarker marker) {
        // Example: mask 7 nulls all three lists, giving the same state as the no-argument
        // constructor.
        this((mask & 1) != 0 ? null : sessions, (mask & 2) != 0 ? null : bravano, (mask & 4) != 0 ? null : faculties);
    }

    public final List<MyVisit> getBravano() {
        return this.bravano;
    }

    public final List<MyVisit> getFaculties() {
        return this.faculties;
    }

    public final List<MyVisit> getSessions() {
        return this.sessions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MyVisitsResponse)) {
            return false;
        } else {
            MyVisitsResponse other = (MyVisitsResponse)o;
            if (!Intrinsics.areEqual(this.sessions, other.sessions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bravano, other.bravano)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.faculties, other.faculties);
            }
        }
    }

    /**
     * Uses the same fields as equals: sessions and then bravano are each added and multiplied
     * by 31, and faculties is added last. With all lists null the hash is 0.
     */
    @Override
    public int hashCode() {
        List current = this.sessions;
        int lastHash = 0;
        int result = (current == null ? 0 : current.hashCode()) * 31;
        current = this.bravano;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.faculties;
        if (current != null) {
            lastHash = current.hashCode();
        }

        return (result + lastHash);
    }

    @Override
    public String toString() {
        return "MyVisitsResponse(sessions=" + this.sessions + ", bravano=" + this.bravano + ", faculties=" + this.faculties + ")";
    }
}
