/*
 * Wraps a value so that only the first getContentIfNotHandled call returns it and every later call
 * returns null.
 */
package event;

public class Event<T> {
    private final T content;
    private boolean handled;

    public Event(final T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        if (this.handled) {
            return null;
        }
        this.handled = true;
        return this.content;
    }
}
