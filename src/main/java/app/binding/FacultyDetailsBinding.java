/*
 * Binds the activity_faculty_details screen, whose root is a NestedScrollView. The root holds a
 * circular header image, title and short bio texts, three AppCompat buttons, two LinearLayout
 * containers and a RecyclerView. Callers get an instance through inflate or bind. bind resolves
 * the children in a fixed order and reuses the root itself as scrollView. It either returns a
 * fully populated instance or throws NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.hdodenhof.circleimageview.CircleImageView;

public final class FacultyDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton buttonEvaluate;

  @NonNull
  public final AppCompatButton buttonMyVisits;

  @NonNull
  public final AppCompatButton buttonNotes;

  @NonNull
  public final LinearLayout containerProgram;

  @NonNull
  public final LinearLayout containerShortBio;

  @NonNull
  public final CircleImageView imageViewHeader;

  /**
   * Taken from the view with id recyclerViewProgram; the field drops the Program part of the id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as rootView, exposed as a public field while rootView itself is private
   * and reached through getRoot.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Taken from the view with id textViewShortBio; the field name drops the View part of the id.
   */
  @NonNull
  public final AppCompatTextView textShortBio;

  @NonNull
  public final AppCompatTextView textViewTitle;

  private FacultyDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton buttonEvaluate, @NonNull AppCompatButton buttonMyVisits,
      @NonNull AppCompatButton buttonNotes, @NonNull LinearLayout containerProgram,
      @NonNull LinearLayout containerShortBio, @NonNull CircleImageView imageViewHeader,
      @NonNull RecyclerView recyclerViewProgram, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView textViewShortBio, @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.buttonEvaluate = buttonEvaluate;
    this.buttonMyVisits = buttonMyVisits;
    this.buttonNotes = buttonNotes;
    this.containerProgram = containerProgram;
    this.containerShortBio = containerShortBio;
    this.imageViewHeader = imageViewHeader;
    this.recyclerView = recyclerViewProgram;
    this.scrollView = scrollView;
    this.textShortBio = textViewShortBio;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FacultyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is created without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacultyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; with attachToParent true it must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_faculty_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacultyDetailsBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest in the
      // sequence is reported. For example, with buttonMyVisits and textViewTitle both missing, the
      // message names buttonMyVisits.
      id = R.id.buttonEvaluate;
      AppCompatButton buttonEvaluate = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonEvaluate == null) {
        break missingId;
      }

      id = R.id.buttonMyVisits;
      AppCompatButton buttonMyVisits = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonMyVisits == null) {
        break missingId;
      }

      id = R.id.buttonNotes;
      AppCompatButton buttonNotes = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonNotes == null) {
        break missingId;
      }

      id = R.id.containerProgram;
      LinearLayout containerProgram = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerProgram == null) {
        break missingId;
      }

      id = R.id.containerShortBio;
      LinearLayout containerShortBio = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerShortBio == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      // The cast requires the view with id imageViewHeader to be a CircleImageView; any other
      // class throws ClassCastException.
      CircleImageView imageViewHeader = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.recyclerViewProgram;
      RecyclerView recyclerViewProgram = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProgram == null) {
        break missingId;
      }

      // scrollView is the root itself, not a descendant, so it is obtained by a cast.
      // findChildViewById searches only below rootView and would not find it. The cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.textViewShortBio;
      AppCompatTextView textViewShortBio = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewShortBio == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView textViewTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the order of the lookups
      // above. Several neighbours share a type, so swapping two of them would still compile.
      return new FacultyDetailsBinding((NestedScrollView) rootView, buttonEvaluate, buttonMyVisits,
          buttonNotes, containerProgram, containerShortBio, imageViewHeader, recyclerViewProgram,
          scrollView, textViewShortBio, textViewTitle);
    }
    // id names the failed lookup. For example, if every view except textViewTitle exists, all
    // earlier checks pass and the message ends in id/textViewTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
