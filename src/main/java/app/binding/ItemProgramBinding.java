/*
 * Binds the item_program layout: a ConstraintLayout root with a nested entity-util view, an arrow
 * image, a time row and five text views. inflate builds the view without attaching it, attaches it
 * by hand on request, and calls bind. bind finds each child by id, wraps the nested view in
 * EntityUtilBinding, and throws a NullPointerException that names the first id it cannot find. The
 * time view is stored in the field textViewtime, matching its layout id, although the constructor
 * parameter is spelled textViewTime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ItemProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by EntityUtilBinding.bind from the view found under the
   * containerEntityUtil id.
   */
  @NonNull
  public final EntityUtilBinding containerEntityUtil;

  @NonNull
  public final ImageView imageViewRightArrow;

  @NonNull
  public final LinearLayout linearTime;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewRoom;

  /**
   * The field name keeps the lowercase "t" of its id, so code reading it must use textViewtime.
   */
  @NonNull
  public final TextView textViewtime;

  @NonNull
  public final TextView textViewTitle;

  private ItemProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull EntityUtilBinding containerEntityUtil, @NonNull ImageView imageViewRightArrow,
      @NonNull LinearLayout linearTime, @NonNull TextView textViewDate,
      @NonNull TextView textViewDescription, @NonNull TextView textViewRoom,
      @NonNull TextView textViewTime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.containerEntityUtil = containerEntityUtil;
    this.imageViewRightArrow = imageViewRightArrow;
    this.linearTime = linearTime;
    this.textViewDate = textViewDate;
    this.textViewDescription = textViewDescription;
    this.textViewRoom = textViewRoom;
    this.textViewtime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the caller decides on attachment; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.containerEntityUtil;
      // Looked up as a plain View because it is passed on to the nested binding rather than cast.
      View containerEntityUtil = ViewBindings.findChildViewById(rootView, id);
      if (containerEntityUtil == null) {
        break missingId;
      }
      // Any exception thrown by EntityUtilBinding.bind leaves this method before the later lookups
      // run.
      EntityUtilBinding binding_containerEntityUtil = EntityUtilBinding.bind(containerEntityUtil);

      id = R.id.imageView_right_arrow;
      ImageView imageViewRightArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewRightArrow == null) {
        break missingId;
      }

      id = R.id.linear_time;
      LinearLayout linearTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearTime == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewRoom;
      TextView textViewRoom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRoom == null) {
        break missingId;
      }

      // textViewTitle is looked up before textViewtime, so when both are absent the error names
      // textViewTitle.
      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The id is textViewtime with a lowercase "t". It must match the layout exactly.
      id = R.id.textViewtime;
      TextView textViewTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      // The arguments are positional: textViewTime fills the constructor's eighth parameter, which
      // becomes the textViewtime field.
      return new ItemProgramBinding((ConstraintLayout) rootView, binding_containerEntityUtil,
          imageViewRightArrow, linearTime, textViewDate, textViewDescription, textViewRoom,
          textViewTime, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
