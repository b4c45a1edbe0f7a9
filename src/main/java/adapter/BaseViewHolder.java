/*
 * Base row holder that takes a view binding, uses its root as the row view, and leaves filling the
 * row with an item to subclasses through bind.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private final ViewBinding binding;

    public BaseViewHolder(ViewBinding itemView) {
        super(itemView.getRoot());
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        binding = itemView;
    }

    public abstract void bind(T item);
}
