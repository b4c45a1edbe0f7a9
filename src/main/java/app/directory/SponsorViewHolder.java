/*
 * Holds a section-header row for MixedListAdapter and shows the item's type name as the header
 * text.
 */
package app.directory;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SponsorItemBinding;

public final class SponsorViewHolder extends RecyclerView.ViewHolder {

    private final SponsorItemBinding binding;

    public SponsorViewHolder(SponsorItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final void bind(ExhibitorItem item) {
        binding.textViewHeader.setText(item.getTypeName());
    }
}
