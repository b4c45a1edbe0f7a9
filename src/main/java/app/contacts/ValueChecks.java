/*
 * Null checks on strings: equalsNonNull is true only when s1 is non-null and Objects.equals finds
 * it equal to s2.
 */
package app.contacts;

import java.util.Objects;

public final class ValueChecks {
    public static final ValueChecks INSTANCE = new ValueChecks();

    private ValueChecks() {
    }

    public static boolean equalsNonNull(String s1, String s2) {
        return isNotNull(s1) && isNotNull(s1) && Objects.equals(s1, s2);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
