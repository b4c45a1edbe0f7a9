package event;

import androidx.lifecycle.z_2;

import ee.x_2;

import pe.l_2;

public final class EventObserver<T> implements z_2<Event<? extends T>> {
    private final l_2<T, x_2> onEventUnhandledContent;

    public EventObserver(final l_2<? super T, x_2> onEventUnhandledContent) {
        qe.l_2.f(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (l_2<T, x_2>) onEventUnhandledContent;
    }

    @Override
    public void d(final Event<? extends T> event) {
        // Null events and already-handled events are ignored. An event whose content is null never
        // reaches the callback.
        if (event != null) {
            T content = event.getContentIfNotHandled();
            if (content != null) {
                this.onEventUnhandledContent.invoke(content);
            }
        }

    }
}
