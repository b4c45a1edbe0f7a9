/*
 * Copies a MessageItem into the item_message views using dirty flags. setItem stores the item,
 * sets bit 0x1 and schedules a rebind. executeBindings later reads and clears the flags under the
 * object's lock and pushes the date, body, status visibility and text color into the views. The
 * constructor maps the four bound views, clears their tags and calls invalidateAll, so the first
 * pass runs even before any item is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMessageBindingImpl extends ItemMessageBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A null table means no view is looked up by plain id; each bound view reaches the
        // constructor through its slot in the mapBindings result.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of view slots: 0 is the root layout, 1 the secondary text, 2 the primary
        // text and 3 the status image, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.imageViewStatus.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textViewPrimary.setTag(null);
        this.textViewSecondary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // The flags are shared between setters and the binding pass, so every read or write of
        // them holds this lock.
        synchronized(this) {
                // Sets only the rebind-all bit, which replaces the all-ones initial value, so the
                // next executeBindings still takes its update branch under mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 1 is the id of the item variable, the only one this layout declares.
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((chat.messages.MessageItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable chat.messages.MessageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // property id of the item variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is registered and no change can be
        // reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mItem is read after the flags are cleared, so a setItem that runs in between sets a new
        // bit and triggers another pass.
        final chat.messages.MessageItem item = mItem;
        java.lang.String itemBody= null;
        int itemVisibility= 0;
        java.lang.String itemFormattedDate= null;
        int itemUnreadFlag= 0;

        // Mask 0x3 covers both the item bit and the rebind-all bit. With a null item the defaults
        // stay: both texts become null, the color argument is 0 and the status image gets
        // visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemBody = item.getBody();
                    itemFormattedDate = item.getFormattedDate();
                    itemUnreadFlag = item.getUnreadFlag();
                    itemVisibility = item.getVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageViewStatus.setVisibility(itemVisibility);
            // The primary view gets the formatted date and the secondary view gets the message body.
            // Both receive the same color.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrimary, itemFormattedDate);
            adapters.BindingAdapters.setTextColor(this.textViewPrimary, itemUnreadFlag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSecondary, itemBody);
            adapters.BindingAdapters.setTextColor(this.textViewSecondary, itemUnreadFlag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): rebind all
    flag mapping end*/
}
