/*
 * Six flags that a list row's model may report. Each default answers false, so a model that
 * overrides none of them reports nothing to show.
 */
package app.event;

/**
 * The flags behind the two indicators of a list row. Each model overrides the ones it has; the
 * others stay false.
 */
public interface Profile {
    default boolean hasNote() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    default boolean hasSummary() {
        return false;
    }

    default boolean isFlagged() {
        return false;
    }

    default boolean hasQuestion() {
        return false;
    }

    default boolean getBookmarked() {
        return false;
    }
}
