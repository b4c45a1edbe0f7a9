/*
 * Holds two strings parsed by Gson from the "Date" and "BackgroundColor" keys, kept as raw text
 * with no parsing, and compared, hashed and printed by value.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplashRefResponse {
    @SerializedName("Date")
    private final String date;

    @SerializedName("BackgroundColor")
    private final String backgroundColor;

    public SplashRefResponse()
    {
        this(null, null);
    }

    /**
     * Stores both strings as given, and either may be null; the no-argument constructor sets both
     * to null for Gson.
     */
    public SplashRefResponse(String date, String backgroundColor) {
        this.date = date;
        this.backgroundColor = backgroundColor;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public SplashRefResponse(String date, String backgroundColor, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : date, (mask & 2) != 0 ? null : backgroundColor);
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getDate() {
        return this.date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SplashRefResponse)) {
            return false;
        } else {
            SplashRefResponse other = (SplashRefResponse)o;
            if (!Intrinsics.areEqual(this.date, other.date)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.backgroundColor, other.backgroundColor);
            }
        }
    }

    /**
     * The hash is date's hash times 31 plus backgroundColor's hash, with null as 0. Example: date
     * "x" (hash 120) and a null backgroundColor give 3720.
     */
    @Override
    public int hashCode() {
        String current = this.date;
        int result = (current == null ? 0 : current.hashCode()) * 31;
        current = this.backgroundColor;
        return result + (current != null ? current.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SplashRefResponse(date=" + this.date + ", backgroundColor=" + this.backgroundColor + ")";
    }
}
