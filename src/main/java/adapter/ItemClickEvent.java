/*
 * Immutable click record pairing an item with its non-null row view and adapter position; only the
 * item has a getter.
 */
package adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickEvent<T> {
    private final T item;
    private final View view;
    private final int position;

    public ItemClickEvent(T item, View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.item = item;
        this.view = view;
        this.position = position;
    }

    public final T getItem() {
        return item;
    }
}
