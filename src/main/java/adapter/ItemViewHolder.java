/*
 * Holder for Profile items that toggles two indicator views in bind, showing one when the item has
 * a note and the other when isVisible is true; subclasses extend bind for the rest of the row.
 */
package adapter;

import android.view.View;

import app.binding.EntityUtilBinding;
import app.contacts.ViewUtils;
import app.event.Profile;

import com.drareren.fenvebex.jni2023.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public abstract class ItemViewHolder<T extends Profile> extends BaseViewHolder<T> {
    private EntityUtilBinding binding;

    public ItemViewHolder(ViewBinding binding) {
        super(binding);
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The indicator binding is made from the parent of the noteIndicator view found in the
        // row, so every row layout must contain that id.
        this.binding = EntityUtilBinding.bind((View) binding.getRoot().findViewById(R.id.noteIndicator).getParent());
    }

    @Override
    public void bind(T item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ViewUtils.INSTANCE.setVisible(binding.noteIndicator, item.hasNote());
        ViewUtils.INSTANCE.setVisible(binding.bookmarkIndicator, item.isVisible());
    }
}
