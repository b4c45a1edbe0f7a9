/*
 * A single shared DiffUtil callback for search-result rows. Two items are the same row when their
 * presentations' ids are equal. They need no redraw when the flag, the summary presence, the
 * number, the title and the theme label all match.
 */
package app.directory;

import androidx.recyclerview.widget.DiffUtil;

import app.event.Presentation;
import app.event.Theme;

import java.util.Objects;

import search.paging.SearchItem;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<SearchItem> {

    /**
     * The callback keeps no state, so one instance serves every adapter, and the private
     * constructor keeps it the only one.
     */
    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    private ItemDiffCallback() {
    }

    // the fields an abstract row shows
    @Override
    public boolean areContentsTheSame(SearchItem oldItem, SearchItem newItem) {
        Presentation oldPresentation = oldItem.getPresentation();
        Presentation newPresentation = newItem.getPresentation();
        Theme oldTheme = oldItem.getTheme();
        Theme newTheme = newItem.getTheme();
        return oldPresentation.isFlagged() == newPresentation.isFlagged()
                && oldPresentation.hasSummary() == newPresentation.hasSummary()
                && Objects.equals(oldPresentation.readNumber(), newPresentation.readNumber())
                && Objects.equals(oldPresentation.readTitle(), newPresentation.readTitle())
                && Objects.equals(oldTheme != null ? oldTheme.getLabel() : null,
                newTheme != null ? newTheme.getLabel() : null);
    }

    @Override
    public boolean areItemsTheSame(SearchItem oldItem, SearchItem newItem) {
        // Objects.equals lets two null ids match, so such items count as the same row.
        return Objects.equals(oldItem.getPresentation().readId(), newItem.getPresentation().readId());
    }
}
