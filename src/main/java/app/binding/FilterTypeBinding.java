/*
 * Wraps a layout whose root is its only view, an AppCompatButton. No child lookups are needed, so
 * bind only rejects null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

/**
 * The layout is a single button, so rootView and button are the same object.
 */
public final class FilterTypeBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton button;

  private FilterTypeBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTypeBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, and casting null succeeds. Without this check, a
    // null root would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatButton throws ClassCastException here. The root is not looked
    // up by id, because findChildViewById never matches rootView itself.
    AppCompatButton button = (AppCompatButton) rootView;

    return new FilterTypeBinding((AppCompatButton) rootView, button);
  }
}
