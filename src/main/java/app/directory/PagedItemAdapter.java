package app.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.AbstractItemBinding;

import q0.p0_2;

import search.paging.SearchItem;

/**
 * Adapter for paged search results. Each row shows one SearchItem, and a row tap passes that item
 * to onClick.
 */
public final class PagedItemAdapter extends p0_2<SearchItem, AbstractViewHolder> {

    private final pe.l_2<SearchItem, ee.x_2> onClick;

    public PagedItemAdapter(pe.l_2<? super SearchItem, ee.x_2> onClick) {
        // diff callback; the two optional constructor arguments keep their defaults
        super(ItemDiffCallback.INSTANCE, null, null, 6, null);
        this.onClick = (pe.l_2<SearchItem, ee.x_2>) onClick;
    }

    private static final void handleClick(PagedItemAdapter adapter, SearchItem item, View view) {
        adapter.onClick.invoke(item);
    }

    @Override
    public void t(AbstractViewHolder holder, int position) {
        SearchItem item = I(position);
        // A position with no loaded item is left unbound. A recycled holder then keeps its earlier
        // content and click target.
        if (item == null)
            return;

        holder.bind(item);
        // The listener is replaced on every bind, so a recycled row reports the item it shows now.
        holder.getBinding().getRoot().setOnClickListener(view -> handleClick(this, item, view));
    }

    @Override
    public AbstractViewHolder v(ViewGroup parent, int viewType) {
        AbstractItemBinding binding = AbstractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AbstractViewHolder(binding);
    }
}
