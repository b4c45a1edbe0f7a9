/*
 * Shows paged search results with PagingDataAdapter, each in an AbstractViewHolder, and passes a
 * tapped row's SearchItem to the onClick function given at construction. Each bind replaces the
 * root's click listener, so a recycled row reports its current item.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.AbstractItemBinding;

import androidx.paging.PagingDataAdapter;

import search.paging.SearchItem;

public final class PagedItemAdapter extends PagingDataAdapter<SearchItem, AbstractViewHolder> {

    private final kotlin.jvm.functions.Function1<SearchItem, kotlin.Unit> onClick;

    public PagedItemAdapter(kotlin.jvm.functions.Function1<? super SearchItem, kotlin.Unit> onClick) {
        // diff callback; the two optional constructor arguments keep their defaults
        super(ItemDiffCallback.INSTANCE);
        // An unchecked cast narrows the wildcard so that invoke takes a SearchItem directly.
        this.onClick = (kotlin.jvm.functions.Function1<SearchItem, kotlin.Unit>) onClick;
    }

    private static final void handleClick(PagedItemAdapter adapter, SearchItem item, View view) {
        adapter.onClick.invoke(item);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        SearchItem item = getItem(position);
        // getItem returns null for a placeholder position whose page has not loaded yet. That row
        // is left untouched until it is bound again with real data.
        if (item == null)
            return;

        holder.bind(item);
        holder.getBinding().getRoot().setOnClickListener(view -> handleClick(this, item, view));
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractItemBinding binding = AbstractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AbstractViewHolder(binding);
    }
}
