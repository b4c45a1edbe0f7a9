package adapter;

import app.binding.EntityUtilBinding;
import app.contacts.ViewUtils;
import app.event.Profile;

import collections.Intrinsics;

import d1.ViewBinding;

/**
 * Base holder for Profile rows that shows or hides the two indicators from the item's flags.
 */
public abstract class ItemViewHolder<T extends Profile> extends BaseViewHolder<T> {
    private EntityUtilBinding binding;

    public ItemViewHolder(ViewBinding binding) {
        super(binding);
        Intrinsics.checkNotNullParameter(binding, "binding");
    }

    @Override
    public void bind(T item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Each indicator's visibility follows its own Profile flag, independently of the other.
        ViewUtils.INSTANCE.setVisible(binding.firstIndicator, item.isFirstIndicatorVisible());
        ViewUtils.INSTANCE.setVisible(binding.secondIndicator, item.isSecondIndicatorVisible());
    }
}
