/*
 * Shows a mixed list of plain objects in a RecyclerView and picks each row's layout from the
 * object's class. getItemViewType maps the class to a view type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts both the item and the holder back, then sets a click
 * that opens the item's details screen. All three methods rely on the same class checks, so adding
 * an item type means changing all three.
 */
package search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractItemBinding;
import app.binding.ExhibitorItemBinding;
import app.binding.FacultyItemBinding;
import app.binding.ItemProgramBinding;
import app.binding.SponsorItemBinding;
import app.contacts.Navigator;
import app.directory.AbstractViewHolder;
import app.directory.ExhibitorViewHolder;
import app.directory.FacultyViewHolder;
import app.directory.SessionViewHolder;
import app.event.Exhibitor;
import app.event.Presentation;
import app.event.Session2;
import app.event.Speaker;

import java.util.ArrayList;
import java.util.List;

import search.paging.SearchItem;

/**
 * The home screen's search suggestions: a header per category, then its sessions, speakers,
 * exhibitors or abstracts. A tap on a row opens that item's details.
 */
public final class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; HEADER is also the fallback for any item that is not one of the four known
     * classes.
     */
    private static final int HEADER = 0;
    private static final int SESSION = 1;
    private static final int SPEAKER = 2;
    private static final int EXHIBITOR = 3;
    private static final int ABSTRACT = 4;

    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, and redraws every row; a null list makes later item
     * counts throw.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Session2) {
            return SESSION;
        } else if (item instanceof Speaker) {
            return SPEAKER;
        } else if (item instanceof Exhibitor) {
            return EXHIBITOR;
        } else if (item instanceof Presentation) {
            return ABSTRACT;
        }
        // Anything that is not one of the four types becomes a header, and onBindViewHolder then
        // casts it to SearchHeaderItem, so any other object throws ClassCastException there.
        return HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each binding is inflated without being attached to the parent, because RecyclerView adds
        // the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case SESSION:
                return new SessionViewHolder(ItemProgramBinding.inflate(inflater, parent, false));
            case SPEAKER:
                return new FacultyViewHolder(FacultyItemBinding.inflate(inflater, parent, false));
            case EXHIBITOR:
                return new ExhibitorViewHolder(ExhibitorItemBinding.inflate(inflater, parent, false));
            case ABSTRACT:
                return new AbstractViewHolder(AbstractItemBinding.inflate(inflater, parent, false));
            default:
                // Header rows reuse the sponsor-item layout, whose textViewHeader shows the title.
                return new HeaderViewHolder(SponsorItemBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Read once per bind and captured by the click lambdas below.
        Context context = holder.itemView.getContext();
        if (item instanceof Session2) {
            Session2 session = (Session2) item;
            ((SessionViewHolder) holder).bind(session);
            // Every bind sets a new listener, so a recycled row never opens the item it showed
            // before.
            holder.itemView.setOnClickListener(view -> Navigator.openProgramDetails(context, session.getIdValue()));
        } else if (item instanceof Speaker) {
            Speaker speaker = (Speaker) item;
            ((FacultyViewHolder) holder).bind(speaker);
            holder.itemView.setOnClickListener(view -> Navigator.openFacultyDetails(context, speaker.getNumberText()));
        } else if (item instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) item;
            ((ExhibitorViewHolder) holder).bind(exhibitor);
            // The exhibitor's numeric id is passed as text, so 42 becomes "42".
            holder.itemView.setOnClickListener(view -> Navigator.openExhibitorDetails(context, String.valueOf(exhibitor.getExhibitorIdValue())));
        } else if (item instanceof Presentation) {
            // Abstract rows are wrapped in a SearchItem with a null theme, because their holder
            // binds a SearchItem.
            Presentation presentation = (Presentation) item;
            ((AbstractViewHolder) holder).bind(new SearchItem(presentation, null));
            holder.itemView.setOnClickListener(view -> Navigator.openAbstractDetails(context, String.valueOf(presentation.getId())));
        } else {
            ((HeaderViewHolder) holder).binding.textViewHeader.setText(((SearchHeaderItem) item).getTitle());
        }
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final SponsorItemBinding binding;

        HeaderViewHolder(SponsorItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
