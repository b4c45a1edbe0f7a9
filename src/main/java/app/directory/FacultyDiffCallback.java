/*
 * Tells DiffUtil when two Speaker snapshots are the same faculty entry, which it decides by number
 * text. It also decides whether the row needs rebinding, by comparing the active flag, note,
 * remarks, position value and full name.
 */
package app.directory;

import androidx.recyclerview.widget.DiffUtil;

import app.event.Speaker;

import java.util.Objects;

public final class FacultyDiffCallback extends DiffUtil.ItemCallback<Speaker> {

    public static final FacultyDiffCallback INSTANCE = new FacultyDiffCallback();

    private FacultyDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(Speaker oldItem, Speaker newItem) {
        return (oldItem.isActive() == newItem.isActive()
                && Objects.equals(oldItem.getNoteText(), newItem.getNoteText())
                && Objects.equals(oldItem.getRemarksText(), newItem.getRemarksText())
                && oldItem.getPositionValue() == newItem.getPositionValue()
                && Objects.equals(oldItem.getLastAndFirstName(), newItem.getLastAndFirstName()));
    }

    @Override
    public boolean areItemsTheSame(Speaker oldItem, Speaker newItem) {
        // Objects.equals lets two null numbers match, so speakers without a number are treated as
        // one entry.
        return Objects.equals(oldItem.getNumberText(), newItem.getNumberText());
    }
}
