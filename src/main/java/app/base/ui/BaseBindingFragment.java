/*
 * Builds each fragment's view from a view binding made by the inflate function the subclass passes
 * in. onCreateView calls that function, stores the binding and returns its root view.
 * onViewCreated then passes that view to the subclass's setupViews, so the binding can be read
 * there and after, but not before.
 */
package app.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

abstract public class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    @NonNull
    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater;

    protected VB binding;

    public BaseBindingFragment( Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> inflate) {
        super();
        // The wildcard-typed function is cast unchecked to the exact type so it can be stored in
        // the field and invoked directly.
        this.bindingInflater = (Function3<LayoutInflater, ViewGroup, Boolean, VB>) inflate;
    }

    // Throws if the binding has not been created yet.
    protected final VB getBinding() {
        VB binding = this.binding;
        if (binding != null) {
            return binding;
        }
        // This Kotlin helper always throws, so the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    protected final void setBinding(VB binding) {
        this.binding = binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False is passed as the attach flag, so the root comes back unattached and the fragment
        // framework adds it to the container itself.
        setBinding(bindingInflater.invoke(inflater, container, false));
        return  getBinding().getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    abstract public void setupViews(View view);
}
