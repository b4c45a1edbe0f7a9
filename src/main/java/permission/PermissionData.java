/*
 * Holds the state of one permission request: the permission string, three flags (granted, asked
 * before, rationale wanted) and int values for title, description and icon. Only the three flags
 * have setters. equals, hashCode and toString cover all seven fields.
 */
package permission;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionData {
    private String permission;
    private boolean granted;
    private boolean asked;
    private boolean shouldShowRationale;
    private int title;
    private int description;
    private int icon;

    public final boolean getAsked() {
        return this.asked;
    }

    public final int getDescription() {
        return this.description;
    }

    public final boolean getGranted() {
        return this.granted;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getPermission() {
        return this.permission;
    }

    /**
     * Two instances are equal only when all seven fields match, compared in declaration order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PermissionData)) {
            return false;
        } else {
            PermissionData other = (PermissionData) o;
            // Intrinsics.areEqual handles null, so two null permission strings count as equal.
            if (!Intrinsics.areEqual(this.permission, other.permission)) {
                return false;
            } else if (this.granted != other.granted) {
                return false;
            } else if (this.asked != other.asked) {
                return false;
            } else if (this.shouldShowRationale != other.shouldShowRationale) {
                return false;
            } else if (this.title != other.title) {
                return false;
            } else if (this.description != other.description) {
                return false;
            } else {
                return this.icon == other.icon;
            }
        }
    }

    public final boolean getShouldShowRationale() {
        return this.shouldShowRationale;
    }

    public final int getTitle() {
        return this.title;
    }

    public final void setAsked(boolean asked) {
        this.asked = asked;
    }

    /**
     * granted feeds into equals and hashCode. Changing it while the object sits in a hash-based
     * collection changes its hash.
     */
    public final void setGranted(boolean granted) {
        this.granted = granted;
    }

    public final void setShouldShowRationale(boolean shouldShowRationale) {
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * Uses the usual multiply-by-31 chain over the same fields as equals, with each boolean
     * counting as 1 or 0. For example, with all flags false and every int 0, the result is
     * permission.hashCode() times 31 to the power of 6, wrapping on overflow.
     */
    @Override
    public int hashCode() {
        int result = this.permission.hashCode() * 31;
        result = (result + (this.granted ? 1 : 0)) * 31;
        result = (result + (this.asked ? 1 : 0)) * 31;
        result = (result + (this.shouldShowRationale ? 1 : 0)) * 31;
        result = (result + this.title) * 31;
        result = (result + this.description) * 31;
        return result + this.icon;
    }

    @Override
    public String toString() {
        return "PermissionData(permission=" + this.permission + ", granted=" + this.granted + ", asked=" + this.asked + ", shouldShowRationale=" + this.shouldShowRationale + ", title=" + this.title + ", description=" + this.description + ", icon=" + this.icon + ")";
    }
}
