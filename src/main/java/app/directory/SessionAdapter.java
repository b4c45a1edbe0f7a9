/*
 * Shows Session2 rows in ItemProgramBinding layouts through ListAdapter, which compares each new
 * list with DIFF_CALLBACK. Rows match by id and are redrawn only when one of the fields a row
 * shows differs. The click callback is optional and checked on every tap.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.binding.ItemProgramBinding;
import app.event.Session2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Session list. A row tap passes that row's session to the callback; without one a tap does
 * nothing.
 */
public final class SessionAdapter extends ListAdapter<Session2, SessionViewHolder> {

    /**
     * Static, so every adapter shares one callback that keeps no state.
     */
    private static final DiffUtil.ItemCallback<Session2> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Session2>() {
                @Override
                public boolean areItemsTheSame(Session2 oldItem, Session2 newItem) {
                    // Objects.equals lets two sessions without an id match, so they count as the
                    // same row.
                    return Objects.equals(oldItem.getIdValue(), newItem.getIdValue());
                }

                // the fields a row shows
                @Override
                public boolean areContentsTheSame(Session2 oldItem, Session2 newItem) {
                    // A shown field left out of this check would not redraw a row when only that
                    // field changes.
                    return oldItem.getBookmarked() == newItem.getBookmarked()
                            && oldItem.hasQuestion() == newItem.hasQuestion()
                            && Objects.equals(oldItem.getTitleValue(), newItem.getTitleValue())
                            && Objects.equals(oldItem.getDateValue(), newItem.getDateValue())
                            && Objects.equals(oldItem.getStartValue(), newItem.getStartValue())
                            && Objects.equals(oldItem.getFinishValue(), newItem.getFinishValue())
                            && Objects.equals(oldItem.getRoomValue(), newItem.getRoomValue());
                }
            };

    private final Function1<? super Session2, Unit> onClick;

    public SessionAdapter() {
        // Stores a null callback, and the click listener checks for null before calling it.
        this(null);
    }

    public SessionAdapter(Function1<? super Session2, Unit> onClick) {
        super(DIFF_CALLBACK);
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Session2 item = getItem(position);
        holder.bind(item);
        // Set on each bind, so a recycled row reports its current session.
        holder.getBinding().getRoot().setOnClickListener(view -> {
            if (onClick != null) {
                onClick.invoke(item);
            }
        });
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemProgramBinding binding = ItemProgramBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SessionViewHolder(binding);
    }
}
