package app.base;

/**
 * Holds no state; its only method exists to throw.
 */
public class Placeholder implements CreateGroupClickListener {

    public void onCreateGroupClick() {
        // always throws a NullPointerException
        throw null;
    }
}
