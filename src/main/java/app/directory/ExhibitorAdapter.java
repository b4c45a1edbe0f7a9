/*
 * Lists Exhibitor objects with ListAdapter, diffs them through ExhibitorDiffCallback, and passes a
 * tapped row's exhibitor to the callback given at construction. Each bind fills an
 * ExhibitorViewHolder and replaces the root's click listener, so a recycled row reports its
 * current item.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import app.binding.ExhibitorItemBinding;
import app.event.Exhibitor;

public final class ExhibitorAdapter extends ListAdapter<Exhibitor, ExhibitorViewHolder> {
    
    private final kotlin.jvm.functions.Function1<Exhibitor, kotlin.Unit> callback;

    public ExhibitorAdapter(kotlin.jvm.functions.Function1<? super Exhibitor, kotlin.Unit> callback) {
        super(ExhibitorDiffCallback.INSTANCE);
        // An unchecked cast narrows the wildcard type so that invoke can take an Exhibitor
        // directly.
        this.callback = (kotlin.jvm.functions.Function1<Exhibitor, kotlin.Unit>) callback;
    }

    private static final void handleClick(ExhibitorAdapter adapter, Exhibitor item, View view) {
        adapter.callback.invoke(item);
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        Exhibitor item = getItem(position);
        // A null item leaves the row as it was, with its former content and click listener.
        if (item == null)
            return;

        holder.bind(item);
        holder.getBinding().getRoot().setOnClickListener(view -> handleClick(this, item, view));
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExhibitorItemBinding binding = ExhibitorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ExhibitorViewHolder(binding);
    }
}
