/*
 * Binds the exhibitor list item layout: a logo, three text views and an included utility section
 * whose view is wrapped in its own EntityUtilBinding. inflate creates the view tree and hands it
 * to bind. bind resolves the IDs in order, stops at the first one that is absent and throws with
 * its resource name. Only when all five are found does it build a binding on the ConstraintLayout
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ExhibitorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EntityUtilBinding entityUtil;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textViewExhibitorFirm;

  @NonNull
  public final TextView textViewExhibitorStand;

  @NonNull
  public final TextView textViewExhibitorType;

  private ExhibitorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EntityUtilBinding entityUtil, @NonNull ImageView logo, @NonNull TextView firm,
      @NonNull TextView stand, @NonNull TextView type) {
    this.rootView = rootView;
    this.entityUtil = entityUtil;
    this.logo = logo;
    this.textViewExhibitorFirm = firm;
    this.textViewExhibitorStand = stand;
    this.textViewExhibitorType = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens in the next step, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_exhibitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorItemBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerEntityUtil;
      // The included section is found as a plain View first, so the missing-ID check can run
      // before the view is handed to the nested binding.
      View containerEntityUtil = ViewBindings.findChildViewById(rootView, id);
      if (containerEntityUtil == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. It therefore runs even when a
      // later ID turns out to be missing and the method throws.
      EntityUtilBinding binding_containerEntityUtil = EntityUtilBinding.bind(containerEntityUtil);

      id = R.id.imageViewExhibitorLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textViewExhibitorFirm;
      TextView firm = ViewBindings.findChildViewById(rootView, id);
      if (firm == null) {
        break missingId;
      }

      id = R.id.textViewExhibitorStand;
      TextView stand = ViewBindings.findChildViewById(rootView, id);
      if (stand == null) {
        break missingId;
      }

      id = R.id.textViewExhibitorType;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ExhibitorItemBinding((ConstraintLayout) rootView, binding_containerEntityUtil,
          logo, firm, stand, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
