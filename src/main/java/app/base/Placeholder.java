package app.base;

/**
 * Holds no state; its only method exists to throw.
 */
public class Placeholder implements OnBackPress {

    public void fail() {
        // always throws a NullPointerException
        throw null;
    }
}
