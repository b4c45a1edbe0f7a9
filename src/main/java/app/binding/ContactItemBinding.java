/*
 * Caches the two child views of the item_contact row layout, an ImageView and a TextView, under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind looks each child up
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find;
 * otherwise it wraps the root and both children in a new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemContactImageViewActivityIndicator;

  @NonNull
  public final TextView itemContactTextViewName;

  private ContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemContactImageViewActivityIndicator,
      @NonNull TextView itemContactTextViewName) {
    this.rootView = rootView;
    this.itemContactImageViewActivityIndicator = itemContactImageViewActivityIndicator;
    this.itemContactTextViewName = itemContactTextViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; with attachToParent true,
    // a null parent would throw on addView.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      id = R.id.itemContactImageViewActivityIndicator;
      // A view found with this id but of a different class makes the cast throw
      // ClassCastException.
      ImageView itemContactImageViewActivityIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemContactImageViewActivityIndicator == null) {
        break missingId;
      }

      id = R.id.itemContactTextViewName;
      TextView itemContactTextViewName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemContactTextViewName == null) {
        break missingId;
      }

      return new ContactItemBinding((LinearLayout) rootView, itemContactImageViewActivityIndicator,
          itemContactTextViewName);
    }
    // This line is reached only through a break, so id names the first missing view. For example,
    // it is itemContactTextViewName when the indicator exists but the name text does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
