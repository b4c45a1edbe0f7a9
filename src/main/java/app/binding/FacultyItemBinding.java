/*
 * Binds the faculty list item layout, all under a ConstraintLayout root. Its views are a circular
 * image from the CircleImageView library, an indicator image, an included utility section and a
 * full-name text view. bind looks them up in that order, wraps the included section in its own
 * EntityUtilBinding, and throws naming the first ID it cannot find. inflate only builds the tree
 * and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FacultyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView facultyImage;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final EntityUtilBinding entityUtil;

  @NonNull
  public final AppCompatTextView textViewFacultyFullName;

  private FacultyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView facultyImage, @NonNull ImageView indicator,
      @NonNull EntityUtilBinding entityUtil, @NonNull AppCompatTextView fullName) {
    this.rootView = rootView;
    this.facultyImage = facultyImage;
    this.indicator = indicator;
    this.entityUtil = entityUtil;
    this.textViewFacultyFullName = fullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacultyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching the view. When attachToParent is
    // true the view is added by hand, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faculty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacultyItemBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The generic lookup takes its type from the assignment. A view with this ID but of another
      // class therefore fails with ClassCastException rather than breaking out of the block.
      id = R.id.imageViewFacultyImage;
      CircleImageView facultyImage = ViewBindings.findChildViewById(rootView, id);
      if (facultyImage == null) {
        break missingId;
      }

      id = R.id.imageViewIndicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // As with the exhibitor item, the included section is checked as a plain View and only then
      // bound. The nested binding therefore runs before the full-name lookup.
      id = R.id.layout_entity_util;
      View layoutEntityUtil = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntityUtil == null) {
        break missingId;
      }
      EntityUtilBinding binding_layoutEntityUtil = EntityUtilBinding.bind(layoutEntityUtil);

      id = R.id.textViewFacultyFullName;
      AppCompatTextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      return new FacultyItemBinding((ConstraintLayout) rootView, facultyImage, indicator,
          binding_layoutEntityUtil, fullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
