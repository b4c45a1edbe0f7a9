/*
 * Lists Speaker objects as faculty rows with ListAdapter, diffs them through FacultyDiffCallback,
 * and passes a tapped row's speaker to the callback given at construction. Each bind replaces the
 * root's click listener, so a recycled row reports its current speaker.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import app.binding.FacultyItemBinding;
import app.event.Speaker;

public final class FacultyAdapter extends ListAdapter<Speaker, FacultyViewHolder> {

    private final kotlin.jvm.functions.Function1<Speaker, kotlin.Unit> callback;

    public FacultyAdapter(kotlin.jvm.functions.Function1<? super Speaker, kotlin.Unit> callback) {
        super(FacultyDiffCallback.INSTANCE);
        // An unchecked cast narrows the wildcard type so that invoke can take a Speaker directly.
        this.callback = (kotlin.jvm.functions.Function1<Speaker, kotlin.Unit>) callback;
    }

    private static final void handleClick(FacultyAdapter adapter, Speaker item, View view) {
        adapter.callback.invoke(item);
    }

    @Override
    public void onBindViewHolder(FacultyViewHolder holder, int position) {
        // getItem reads from the list that submitList most recently applied.
        Speaker item = getItem(position);

        holder.bind(item);
        holder.getBinding().getRoot().setOnClickListener(view -> handleClick(this, item, view));
    }

    @Override
    public FacultyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FacultyItemBinding binding = FacultyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FacultyViewHolder(binding);
    }
}
