package api.response;

import collections.l_2;

/**
 * Immutable pair of strings under "Date" and "BackgroundColor". Both may be null.
 */
public final class SplashRefResponse {
    @m8.c_2("Date")
    private final String date;

    @m8.c_2("BackgroundColor")
    private final String backgroundColor;

    public SplashRefResponse()
    {
        this(null, null);
    }

    public SplashRefResponse(String date, String backgroundColor) {
        this.date = date;
        this.backgroundColor = backgroundColor;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public SplashRefResponse(String date, String backgroundColor, int mask, qe.g_2 marker) {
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
            if (!l_2.a(this.date, other.date)) {
                return false;
            } else {
                return l_2.a(this.backgroundColor, other.backgroundColor);
            }
        }
    }

    /**
     * Example: date null and backgroundColor "a" give 0*31 + 97 = 97.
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
