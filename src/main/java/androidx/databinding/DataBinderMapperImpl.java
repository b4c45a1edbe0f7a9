/*
 * Picks the binding class for an inflated data-binding layout by comparing the root view's tag
 * with each known layout tag. Every other lookup answers with null or zero.
 */
package androidx.databinding;

import android.view.View;

import app.binding.ItemMessageBindingImpl;
import app.binding.ViewPermissionBindingImpl;

/**
 * What the data-binding compiler generates for this app: DataBindingUtil asks it for the binding of an
 * inflated data-binding layout, found by the tag of the layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // The layoutId argument is not consulted; only the tag decides, so a view with any other
        // tag, or none, gets null.
        if ("layout/item_message_0".equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
        } else if ("layout/view_permission_0".equals(tag)) {
            return new ViewPermissionBindingImpl(component, view);
        }
        return null;
    }

    // No layout has a <merge> root.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0 here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
