/*
 * Binds an Exhibitor into the plain exhibitor row. The indicator icons come from its note and
 * visibility flags, and the logo loads through Glide with a sponsor placeholder. The stand, firm
 * and type texts follow. ExhibitorAdapter creates these holders and sets click handling itself, so
 * bind only touches the views.
 */
package app.directory;

import android.widget.TextView;

import adapter.BaseViewHolder;

import app.binding.ExhibitorItemBinding;
import app.contacts.ViewUtils;
import app.event.Exhibitor;

import com.bumptech.glide.Glide;
import com.drareren.fenvebex.jni2023.R;

public final class ExhibitorViewHolder extends BaseViewHolder<Exhibitor> {

    private final ExhibitorItemBinding binding;

    public ExhibitorViewHolder(ExhibitorItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(Exhibitor item) {
        ViewUtils viewUtils = ViewUtils.INSTANCE;

        // Both indicators are set from this item's flags on every bind, so a recycled row is
        // updated for the current exhibitor.
        viewUtils.setVisible(binding.entityUtil.noteIndicator, item.hasNote());
        viewUtils.setVisible(binding.entityUtil.bookmarkIndicator, item.isVisible());

        // Glide shows the placeholder drawable until the logo loads into the image view.
        Glide.with(this.itemView.getContext())
                .load(item.getLogoUrlText())
                .placeholder(R.drawable.ic_sponsor_details)
                .into(binding.logo);

        binding.textViewExhibitorStand.setText(item.getStandNameText());
        binding.textViewExhibitorFirm.setText(item.getFirmText());
        binding.textViewExhibitorType.setText(item.getTypeText());

        TextView textViewExhibitorFirm = binding.textViewExhibitorFirm;
        TextView textViewExhibitorStand = binding.textViewExhibitorStand;
        TextView textViewExhibitorType = binding.textViewExhibitorType;

        viewUtils.updateTextVisibility(textViewExhibitorFirm,
                textViewExhibitorStand, textViewExhibitorType);
    }

    public final ExhibitorItemBinding getBinding() {
        return binding;
    }
}
