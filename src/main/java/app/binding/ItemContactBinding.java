/*
 * Binds one selectable contact row: a check box and a name text under a LinearLayout root. inflate
 * takes a parent so the row can get that parent's layout parameters without being added to it.
 * bind then resolves both children or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds item_contact_select, a contact row with a check box for picking group members.
 */
public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox contactCheckBox;

  @NonNull
  public final TextView contactNameText;

  private ItemContactBinding(@NonNull LinearLayout rootView, @NonNull CheckBox contactCheckBox,
      @NonNull TextView contactNameText) {
    this.rootView = rootView;
    this.contactCheckBox = contactCheckBox;
    this.contactNameText = contactNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the root is only shaped by parent and left detached. The
    // caller, such as a list, can then add it itself.
    View root = inflater.inflate(R.layout.item_contact_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is found before the name text, so if both are missing the error names
      // contactCheckBox.
      id = R.id.contactCheckBox;
      CheckBox contactCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (contactCheckBox == null) {
        break missingId;
      }

      id = R.id.contactNameText;
      TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
      if (contactNameText == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ItemContactBinding((LinearLayout) rootView, contactCheckBox, contactNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
