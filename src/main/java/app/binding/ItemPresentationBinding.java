/*
 * Binds the item_presentation layout to seven required children under a LinearLayout root: three
 * buttons and four AppCompatTextViews. inflate builds the tree without attaching it, adds it to
 * parent only when asked, and hands the root to bind. bind looks up each id in a fixed order and
 * stops at the first one that is absent, reporting it by resource name in a NullPointerException.
 * Only the three-argument inflate overload exists, so callers pass a parent argument, which may be
 * null when attachToParent is false.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ItemPresentationBinding implements ViewBinding {
  @NonNull
  public final Button buttonAbstract;

  @NonNull
  public final Button buttonAskQuestion;

  @NonNull
  public final Button buttonPresentationDocument;

  @NonNull
  public final AppCompatTextView textViewFullNameAuthors;

  @NonNull
  public final AppCompatTextView textViewFullNamePresentation;

  @NonNull
  public final AppCompatTextView textViewStartTime;

  @NonNull
  public final AppCompatTextView textViewTitle;

  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  private ItemPresentationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAbstract, @NonNull Button buttonAskQuestion,
      @NonNull Button buttonPresentationDocument, @NonNull AppCompatTextView textViewFullNameAuthors,
      @NonNull AppCompatTextView textViewFullNamePresentation,
      @NonNull AppCompatTextView textViewStartTime, @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAbstract = buttonAbstract;
    this.buttonAskQuestion = buttonAskQuestion;
    this.buttonPresentationDocument = buttonPresentationDocument;
    this.textViewFullNameAuthors = textViewFullNameAuthors;
    this.textViewFullNamePresentation = textViewFullNamePresentation;
    this.textViewStartTime = textViewStartTime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent is used only to build
    // layout params, so a row inflated with its parent gets params fitting that parent.
    View root = inflater.inflate(R.layout.item_presentation, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresentationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.buttonAbstract;
      // Each cast assumes the layout declares this id on a Button; a view of another type throws
      // ClassCastException instead of the missing-view error.
      Button buttonAbstract = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonAbstract == null) {
        break missingId;
      }

      id = R.id.buttonAskQuestion;
      Button buttonAskQuestion = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonAskQuestion == null) {
        break missingId;
      }

      id = R.id.buttonPresentationDocument;
      Button buttonPresentationDocument = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonPresentationDocument == null) {
        break missingId;
      }

      id = R.id.textViewFullNameAuthors;
      // The text views are cast to AppCompatTextView, so a plain TextView under one of these ids
      // fails the cast even though it is present.
      AppCompatTextView textViewFullNameAuthors = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFullNameAuthors == null) {
        break missingId;
      }

      id = R.id.textViewFullNamePresentation;
      AppCompatTextView textViewFullNamePresentation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFullNamePresentation == null) {
        break missingId;
      }

      id = R.id.textViewStartTime;
      AppCompatTextView textViewStartTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewStartTime == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView textViewTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast requires the layout root to be
      // a LinearLayout.
      return new ItemPresentationBinding((LinearLayout) rootView, buttonAbstract, buttonAskQuestion,
          buttonPresentationDocument, textViewFullNameAuthors, textViewFullNamePresentation,
          textViewStartTime, textViewTitle);
    }
    // id still holds the last id that was tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
