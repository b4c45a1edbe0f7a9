/*
 * Binds a permission prompt of an icon, a title, a description and two buttons to a
 * PermissionViewModel. Setting the view model, or a new value in one of its three LiveData, sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the lock and refreshes only the views whose bits are set. The two buttons forward clicks
 * to the view model that is current at click time. Every read and write of mDirtyFlags is
 * synchronized on the binding, because LiveData changes and setter calls can come in between
 * passes.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Generated binding for view_permission. Dirty bits 0x1, 0x2 and 0x4 mark a new value of the icon,
 * title and description LiveData, 0x8 a new view model and 0x10 a full rebind.
 */
public class ViewPermissionBindingImpl extends ViewPermissionBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The views are found only by the binding_N tags of the layout.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;

    public ViewPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tagged views under root and fills an array of six slots, indices 0
        // to 5, which the private constructor reads in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ViewPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, the three LiveData, observed through the lifecycle owner.
        super(bindingComponent, root, 3);
        // The casts must match the layout's binding indices; a view of another type in a slot
        // fails here with ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        // The buttons act on whichever view model is set when they are clicked.
        this.mboundView4.setOnClickListener(view -> {
            permission.PermissionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.requestCurrentPermission();
            }
        });
        this.mboundView5.setOnClickListener(view -> {
            permission.PermissionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.rejectCurrentPermission();
            }
        });
        // setRootTag links the root view to this binding, so the binding can be found again from
        // the view.
        setRootTag(root);
        // Sets the full-rebind bit so that the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops the other bits, and that loses nothing,
                // because 0x10 is part of every mask in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the full-rebind bit included, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 1 is the id of the viewModel variable, the only one this layout declares.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((permission.PermissionViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable permission.PermissionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 makes executeBindings fetch all three LiveData of the new model and move the
            // observers onto them.
            mDirtyFlags |= 0x8L;
        }
        // property id of the viewModel variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the icon, 1 the title and 2 the description LiveData; each marks its own bit.
        synchronized(this) {
            // Field 1, the title, gives 1L << 1 = 0x2. Returning true always tells the base class
            // to schedule a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step. A change that arrives while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        permission.PermissionViewModel viewModel = mViewModel;
        java.lang.Integer viewModelIcon = null;
        java.lang.Integer viewModelTitle = null;
        java.lang.Integer viewModelDescription = null;

        // 0x19 is 0x10 | 0x8 | 0x1. The icon is read again on a full rebind, on a new view model
        // or on a new icon value, but not when only the title or description changed.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Integer> iconLiveData = viewModel != null ? viewModel.getIconLiveData() : null;
            // Moves the observer of field 0 onto this LiveData. With no view model the LiveData is
            // null and field 0 is left unobserved.
            updateLiveDataRegistration(0, iconLiveData);
            if (iconLiveData != null) {
                viewModelIcon = iconLiveData.getValue();
            }
        }
        // 0x1a is 0x10 | 0x8 | 0x2, the title's own bit plus the two bits shared by all three
        // views.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Integer> titleLiveData = viewModel != null ? viewModel.getTitleLiveData() : null;
            updateLiveDataRegistration(1, titleLiveData);
            if (titleLiveData != null) {
                viewModelTitle = titleLiveData.getValue();
            }
        }
        // 0x1c is 0x10 | 0x8 | 0x4, the description's own bit plus the two shared bits.
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Integer> descriptionLiveData = viewModel != null ? viewModel.getDescriptionLiveData() : null;
            updateLiveDataRegistration(2, descriptionLiveData);
            if (descriptionLiveData != null) {
                viewModelDescription = descriptionLiveData.getValue();
            }
        }
        // The values are resource ids. A LiveData holds none until its owner starts observing it,
        // and the view keeps its content until then.
        if ((dirtyFlags & 0x19L) != 0 && viewModelIcon != null) {
            this.mboundView1.setImageResource(viewModelIcon);
        }
        if ((dirtyFlags & 0x1aL) != 0 && viewModelTitle != null) {
            // setText with an Integer resolves it as a string resource id.
            this.mboundView2.setText(viewModelTitle);
        }
        if ((dirtyFlags & 0x1cL) != 0 && viewModelDescription != null) {
            this.mboundView3.setText(viewModelDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.iconLiveData
        flag 1 (0x2L): viewModel.titleLiveData
        flag 2 (0x4L): viewModel.descriptionLiveData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): rebind all
    flag mapping end*/
}
