/*
 * Shows a list of ExhibitorItem rows that mixes section headers with clickable exhibitor entries,
 * and picks the row kind from each item's view type. Callers set the click listener with
 * setListener and the rows with setItems. onCreateViewHolder and onBindViewHolder must agree that
 * type 0 means SponsorViewHolder and any other type means ClickableExhibitorViewHolder. The
 * listener lives in a field that is read at bind time. Changing it therefore affects rows only as
 * they are next bound, and refresh() forces that for every visible row.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ExhibitorItemBinding;
import app.binding.SponsorItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function3;

public final class MixedListAdapter extends ListAdapter<ExhibitorItem, RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion(null);

    /**
     * Any two rows with the same view type count as one entry, so headers match headers and
     * exhibitors match exhibitors. equals then decides whether that row is rebound.
     */
    private static final DiffUtil.ItemCallback<ExhibitorItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ExhibitorItem>() {
                @Override
                public boolean areContentsTheSame(ExhibitorItem oldItem, ExhibitorItem newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(ExhibitorItem oldItem, ExhibitorItem newItem) {
                    return Objects.equals(oldItem.getViewType(), newItem.getViewType());
                }
            };

    private Function3<? super ExhibitorItem, ? super View, ? super Integer, kotlin.Unit> listener;

    public MixedListAdapter() {
        super(DIFF_CALLBACK);
    }

    public final void setListener(Function3<? super ExhibitorItem, ? super View, ? super Integer, kotlin.Unit> listener) {
        this.listener = listener;
    }

    /**
     * Takes a copy, so a caller that refills the same list later still gets its rows diffed.
     */
    public final void setItems(List<ExhibitorItem> items) {
        // A null list throws NullPointerException from the ArrayList constructor before submitList
        // runs.
        submitList(new ArrayList<>(items));
    }

    public final void refresh() {
        // Rebinds every visible row without diffing, which is how a new listener reaches rows
        // already on screen.
        notifyDataSetChanged();
    }

    // the item's own type is the view type; 0 is a section header
    @Override
    public int getItemViewType(int position) {
        // The Integer is unboxed on return, so every item needs a non-null view type.
        Integer type = getItem(position).getViewType();
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The cast holds because RecyclerView gives each position a holder created for its
            // view type, and type 0 always creates a SponsorViewHolder.
            SponsorViewHolder sponsor = (SponsorViewHolder) holder;
            sponsor.bind(getItem(position));
        } else {
            ClickableExhibitorViewHolder clickable = (ClickableExhibitorViewHolder) holder;
            clickable.bind(getItem(position), listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            SponsorItemBinding binding = SponsorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SponsorViewHolder(binding);
        }

        ExhibitorItemBinding exhibitorBinding = ExhibitorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ClickableExhibitorViewHolder(exhibitorBinding);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
