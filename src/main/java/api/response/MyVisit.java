/*
 * Holds one visit parsed by Gson from the "Locked", "Id" and "Notes" keys, with equals, hashCode
 * and toString computed from the values of those three fields.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyVisit {

    /**
     * A primitive boolean, so it is never null; it is false unless the JSON or a constructor sets
     * it.
     */
    @SerializedName("Locked")
    private final boolean locked;

    @SerializedName("Id")
    private final Integer id;

    @SerializedName("Notes")
    private final String notes;

    public MyVisit() {
        this(false, null, null);
    }

    public MyVisit(boolean locked, Integer id, String notes) {
        this.locked = locked;
        this.id = id;
        this.notes = notes;
    }

    // Each set bit in mask replaces the matching argument with its default (false or null).
    public MyVisit(boolean locked, Integer id, String notes, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : locked, (mask & 2) != 0 ? null : id, (mask & 4) != 0 ? null : notes);
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getNotes() {
        return this.notes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MyVisit)) {
            return false;
        } else {
            MyVisit other = (MyVisit)o;
            if (this.locked != other.locked) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, other.id)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.notes, other.notes);
            }
        }
    }

    /**
     * locked counts as 1 or 0, followed by the id and notes hashes, with null as 0 and a multiply
     * by 31 between terms. Example: locked true, id 5 and notes null give 1*31 = 31, plus 5 is 36,
     * times 31 is 1116, plus 0 is 1116.
     */
    @Override
    public int hashCode() {
        boolean isLocked = this.locked;
        int lockedHash = isLocked ? 1 : 0;
        int result = lockedHash * 31;
        Integer idValue = this.id;
        return (result + (idValue == null ? 0 : idValue.hashCode())) * 31 + (this.notes != null ? this.notes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MyVisit(locked=" + this.locked + ", id=" + this.id + ", notes=" + this.notes + ")";
    }
}
