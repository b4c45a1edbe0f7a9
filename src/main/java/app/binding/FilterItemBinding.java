/*
 * Wraps the filter list item layout, whose root is a single AppCompatCheckBox. bind performs no
 * child lookups, so it fails only on a null root or a root of another type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

public final class FilterItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  private FilterItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching is done by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterItemBinding bind(@NonNull View rootView) {
    // Gives a named exception for a null root despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // checkBox and getRoot() refer to the same object, the cast root.
    AppCompatCheckBox checkBox = (AppCompatCheckBox) rootView;

    return new FilterItemBinding((AppCompatCheckBox) rootView, checkBox);
  }
}
