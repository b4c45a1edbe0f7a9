/*
 * Binds an ExhibitorItem into an exhibitor row for the mixed list: the logo through Glide, the
 * stand, firm and type texts, then a click handler. The lambda captures the listener when the row
 * is bound. A listener set on the adapter later only reaches this row once the row is bound again.
 */
package app.directory;

import android.view.View;
import android.widget.TextView;

import adapter.ItemViewHolder;

import app.binding.ExhibitorItemBinding;
import app.contacts.ViewUtils;
import app.event.Exhibitor;

import com.bumptech.glide.Glide;
import com.drareren.fenvebex.jni2023.R;

import kotlin.jvm.functions.Function3;

public final class ClickableExhibitorViewHolder extends ItemViewHolder<Exhibitor> {

    private final ExhibitorItemBinding binding;

    public ClickableExhibitorViewHolder(ExhibitorItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    /**
     * A null listener makes clicks do nothing. Otherwise the listener gets the item, the row's
     * itemView and a fixed 0 as its third argument on every click.
     */
    private static final void handleClick(Function3 listener, ExhibitorItem item, ClickableExhibitorViewHolder holder, View view) {
        if (listener != null) {
            View itemView = holder.itemView;
            listener.invoke(item, itemView, 0);
        }
    }

    public final void bind(ExhibitorItem item, Function3<? super ExhibitorItem, ? super View, ? super Integer, kotlin.Unit> listener) {
        Glide.with(this.itemView.getContext())
                .load(item.getLogoUrl())
                .placeholder(R.drawable.ic_sponsor_details)
                .into(binding.logo);

        binding.textViewExhibitorStand.setText(item.getStand());
        binding.textViewExhibitorFirm.setText(item.getFirm());
        binding.textViewExhibitorType.setText(item.getTypeName());

        this.itemView.setOnClickListener(view -> handleClick(listener, item, this, view));

        ViewUtils viewUtils = ViewUtils.INSTANCE;
        TextView textViewExhibitorFirm = binding.textViewExhibitorFirm;
        TextView textViewExhibitorType = binding.textViewExhibitorType;
        TextView textViewExhibitorStand = binding.textViewExhibitorStand;
        viewUtils.updateTextVisibility(textViewExhibitorFirm, textViewExhibitorType, textViewExhibitorStand);
    }
}
