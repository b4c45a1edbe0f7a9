/*
 * Holds typed references to the views of the item_abstract layout: a ConstraintLayout root, a
 * nested EntityUtilBinding and two TextViews. Callers either inflate the layout, which then hands
 * the root to bind, or pass an already inflated view to bind directly. bind resolves each child by
 * id once and throws NullPointerException naming the first absent id, so a returned instance holds
 * no null reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AbstractItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view with id containerEntityUtil through EntityUtilBinding.bind, so it is
   * stored as a nested binding rather than as a plain View.
   */
  @NonNull
  public final EntityUtilBinding containerEntityUtil;

  @NonNull
  public final TextView textViewAbstractTitle;

  @NonNull
  public final TextView textViewAbstractTypeTheme;

  private AbstractItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EntityUtilBinding containerEntityUtil,
      @NonNull TextView textViewAbstractTitle, @NonNull TextView textViewAbstractTypeTheme) {
    this.rootView = rootView;
    this.containerEntityUtil = containerEntityUtil;
    this.textViewAbstractTitle = textViewAbstractTitle;
    this.textViewAbstractTypeTheme = textViewAbstractTypeTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbstractItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; attaching
    // happens separately below. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_abstract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbstractItemBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      id = R.id.containerEntityUtil;
      // findChildViewById searches the views below rootView; if a view with this id exists but has
      // another type, a later cast throws ClassCastException.
      View containerEntityUtil = ViewBindings.findChildViewById(rootView, id);
      if (containerEntityUtil == null) {
        break missingId;
      }
      EntityUtilBinding binding_containerEntityUtil = EntityUtilBinding.bind(containerEntityUtil);

      id = R.id.textViewAbstractTitle;
      TextView textViewAbstractTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewAbstractTitle == null) {
        break missingId;
      }

      id = R.id.textViewAbstractTypeTheme;
      TextView textViewAbstractTypeTheme = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewAbstractTypeTheme == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new AbstractItemBinding((ConstraintLayout) rootView, binding_containerEntityUtil,
          textViewAbstractTitle, textViewAbstractTypeTheme);
    }
    // id still holds the lookup that failed. For example, if only textViewAbstractTypeTheme is
    // absent, the first two checks pass and the message ends with that view's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
