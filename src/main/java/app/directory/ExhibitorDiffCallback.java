/*
 * Tells DiffUtil when two Exhibitor snapshots are the same entry and when a row must be rebound.
 * Identity is the exhibitor id. Content is the active flag, note, remarks, position value and last
 * name.
 */
package app.directory;

import androidx.recyclerview.widget.DiffUtil;

import app.event.Exhibitor;

import java.util.Objects;

public final class ExhibitorDiffCallback extends DiffUtil.ItemCallback<Exhibitor> {

    public static final ExhibitorDiffCallback INSTANCE = new ExhibitorDiffCallback();

    @Override
    public boolean areContentsTheSame(Exhibitor oldItem, Exhibitor newItem) {
        // only valid items are compared
        boolean visible = oldItem.isValid() && newItem.isValid();

        // An invalid item on either side always counts as changed, so its row is rebound.
        if (!visible)
            return false;

        return (oldItem.isActiveFlag() == newItem.isActiveFlag()
                && Objects.equals(oldItem.getNoteText(), newItem.getNoteText())
                && Objects.equals(oldItem.getRemarksText(), newItem.getRemarksText())
                && oldItem.getPositionValue() == newItem.getPositionValue()
                && Objects.equals(oldItem.getLastnameText(), newItem.getLastnameText()));
    }

    @Override
    public boolean areItemsTheSame(Exhibitor oldItem, Exhibitor newItem) {
        // An invalid item matches nothing, so DiffUtil treats it as removed and inserted, not
        // moved. Ids compare through Objects.equals, so two null ids also match.
        return oldItem.isValid() && newItem.isValid()
                && Objects.equals(oldItem.getExhibitorIdValue(), newItem.getExhibitorIdValue());
    }

    private ExhibitorDiffCallback() {
    }
}
