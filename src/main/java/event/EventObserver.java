/*
 * Adapts one-shot Event values to a LiveData observer. For each non-null event it claims the
 * content and passes it to the callback only when that content is non-null. Because the handled
 * flag lives in the Event, a value reaches a callback at most once.
 */
package event;

import androidx.lifecycle.Observer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class EventObserver<T> implements Observer<Event<? extends T>> {
    private final Function1<T, Unit> onEventUnhandledContent;

    public EventObserver(final Function1<? super T, Unit> onEventUnhandledContent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (Function1<T, Unit>) onEventUnhandledContent;
    }

    @Override
    public void onChanged(final Event<? extends T> event) {
        if (event != null) {
            T content = event.getContentIfNotHandled();
            if (content != null) {
                this.onEventUnhandledContent.invoke(content);
            }
        }

    }
}
