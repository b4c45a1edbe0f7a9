/*
 * Shows SearchItem rows in AbstractItemBinding layouts. ListAdapter diffs each submitted list with
 * ItemDiffCallback on a background thread and rebinds only the rows that changed.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import app.binding.AbstractItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import search.paging.SearchItem;

/**
 * Abstract search results as a plain list. A row tap passes that row's item to onClick.
 */
public final class ItemListAdapter extends ListAdapter<SearchItem, AbstractViewHolder> {

    private final Function1<? super SearchItem, Unit> onClick;

    public ItemListAdapter(Function1<? super SearchItem, Unit> onClick) {
        super(ItemDiffCallback.INSTANCE);
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        SearchItem item = getItem(position);
        holder.bind(item);
        // The listener is set on every bind, so a recycled row passes its current item and not the
        // one it showed before.
        holder.getBinding().getRoot().setOnClickListener(view -> onClick.invoke(item));
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractItemBinding binding = AbstractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AbstractViewHolder(binding);
    }
}
