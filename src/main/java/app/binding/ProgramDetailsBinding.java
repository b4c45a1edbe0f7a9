/*
 * Binds the activity_program_details layout, whose root is a LinearLayout, to thirty typed fields:
 * seven buttons, nine containers, a guideline, two images, two RecyclerViews, a NestedScrollView
 * and eight text views. inflate builds the tree detached, attaches it by hand when asked, and
 * passes the root to bind. bind looks up twenty-nine children by id in a fixed order and takes
 * containerHeader from the root itself instead of by id. The first id it cannot find becomes a
 * NullPointerException. The constructor's parameter order, not the field order, decides which view
 * lands in which field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ProgramDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the seven AppCompatButton fields is found by its own id; bind fails if any of them is
   * absent or has another view type.
   */
  @NonNull
  public final AppCompatButton buttonEvaluate;

  @NonNull
  public final AppCompatButton buttonInteract;

  @NonNull
  public final AppCompatButton buttonModerator;

  @NonNull
  public final AppCompatButton buttonMyVisits;

  @NonNull
  public final AppCompatButton buttonNotes;

  @NonNull
  public final AppCompatButton buttonSurvey;

  @NonNull
  public final AppCompatButton buttonVirtualPlatform;

  /**
   * The container types match the casts in bind. Chairmen, Date, Details, Presentation and Room
   * are LinearLayout; Interact, Moderator and Survey are FrameLayout.
   */
  @NonNull
  public final LinearLayout containerChairmen;

  @NonNull
  public final LinearLayout containerDate;

  @NonNull
  public final LinearLayout containerDetails;

  @NonNull
  public final FrameLayout containerInteract;

  @NonNull
  public final FrameLayout containerModerator;

  @NonNull
  public final LinearLayout containerPresentation;

  @NonNull
  public final LinearLayout containerRoom;

  @NonNull
  public final FrameLayout containerSurvey;

  @NonNull
  public final Guideline guideVertical;

  @NonNull
  public final ImageView imageBanner;

  /**
   * Not a separate child: bind assigns the root LinearLayout here, so this field and getRoot
   * return the same view.
   */
  @NonNull
  public final LinearLayout containerHeader;

  @NonNull
  public final ImageView imageViewHeader;

  /**
   * bind only locates the two RecyclerViews; nothing here sets an adapter or a layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView recyclerViewChairmen;

  @NonNull
  public final RecyclerView recyclerViewPresentation;

  @NonNull
  public final NestedScrollView scrollViewRoot;

  /**
   * The only plain TextView among the text fields; the other seven are AppCompatTextView.
   */
  @NonNull
  public final TextView textViewChairmenHeader;

  @NonNull
  public final AppCompatTextView textViewDate;

  @NonNull
  public final AppCompatTextView textViewDetails;

  @NonNull
  public final AppCompatTextView textViewRoom;

  @NonNull
  public final AppCompatTextView textViewSessionDescription;

  @NonNull
  public final AppCompatTextView textViewSessionTag;

  @NonNull
  public final AppCompatTextView textViewTime;

  @NonNull
  public final AppCompatTextView textViewTitle;

  /**
   * The parameter order differs from the field order: imageViewHeader comes before containerHeader
   * here, so calls must follow this parameter list, not the field list.
   */
  private ProgramDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonEvaluate, @NonNull AppCompatButton buttonInteract,
      @NonNull AppCompatButton buttonModerator, @NonNull AppCompatButton buttonMyVisits,
      @NonNull AppCompatButton buttonNotes, @NonNull AppCompatButton buttonSurvey,
      @NonNull AppCompatButton buttonVirtualPlatform, @NonNull LinearLayout containerChairmen,
      @NonNull LinearLayout containerDate, @NonNull LinearLayout containerDetails,
      @NonNull FrameLayout containerInteract, @NonNull FrameLayout containerModerator,
      @NonNull LinearLayout containerPresentation, @NonNull LinearLayout containerRoom,
      @NonNull FrameLayout containerSurvey, @NonNull Guideline guideVertical,
      @NonNull ImageView imageBanner, @NonNull ImageView imageViewHeader,
      @NonNull LinearLayout containerHeader, @NonNull RecyclerView recyclerViewChairmen,
      @NonNull RecyclerView recyclerViewPresentation, @NonNull NestedScrollView scrollViewRoot,
      @NonNull TextView textViewChairmenHeader, @NonNull AppCompatTextView textViewDate,
      @NonNull AppCompatTextView textViewDetails, @NonNull AppCompatTextView textViewRoom,
      @NonNull AppCompatTextView textViewSessionDescription,
      @NonNull AppCompatTextView textViewSessionTag, @NonNull AppCompatTextView textViewTime,
      @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.buttonEvaluate = buttonEvaluate;
    this.buttonInteract = buttonInteract;
    this.buttonModerator = buttonModerator;
    this.buttonMyVisits = buttonMyVisits;
    this.buttonNotes = buttonNotes;
    this.buttonSurvey = buttonSurvey;
    this.buttonVirtualPlatform = buttonVirtualPlatform;
    this.containerChairmen = containerChairmen;
    this.containerDate = containerDate;
    this.containerDetails = containerDetails;
    this.containerInteract = containerInteract;
    this.containerModerator = containerModerator;
    this.containerPresentation = containerPresentation;
    this.containerRoom = containerRoom;
    this.containerSurvey = containerSurvey;
    this.guideVertical = guideVertical;
    this.imageBanner = imageBanner;
    this.containerHeader = containerHeader;
    this.imageViewHeader = imageViewHeader;
    this.recyclerViewChairmen = recyclerViewChairmen;
    this.recyclerViewPresentation = recyclerViewPresentation;
    this.scrollViewRoot = scrollViewRoot;
    this.textViewChairmenHeader = textViewChairmenHeader;
    this.textViewDate = textViewDate;
    this.textViewDetails = textViewDetails;
    this.textViewRoom = textViewRoom;
    this.textViewSessionDescription = textViewSessionDescription;
    this.textViewSessionTag = textViewSessionTag;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_program_details, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      // The lookups run in this order and stop at the first miss, so the error names only one id
      // even when several are missing, and a missing button is reported before any container.
      id = R.id.buttonEvaluate;
      AppCompatButton buttonEvaluate = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonEvaluate == null) {
        break missingId;
      }

      id = R.id.buttonInteract;
      AppCompatButton buttonInteract = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonInteract == null) {
        break missingId;
      }

      id = R.id.buttonModerator;
      AppCompatButton buttonModerator = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonModerator == null) {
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

      id = R.id.buttonSurvey;
      AppCompatButton buttonSurvey = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey == null) {
        break missingId;
      }

      id = R.id.buttonVirtualPlatform;
      AppCompatButton buttonVirtualPlatform = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonVirtualPlatform == null) {
        break missingId;
      }

      id = R.id.containerChairmen;
      LinearLayout containerChairmen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerChairmen == null) {
        break missingId;
      }

      id = R.id.containerDate;
      LinearLayout containerDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerDate == null) {
        break missingId;
      }

      id = R.id.containerDetails;
      LinearLayout containerDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerDetails == null) {
        break missingId;
      }

      id = R.id.containerInteract;
      // These three containers are cast to FrameLayout; a LinearLayout under the same id would
      // throw ClassCastException rather than the missing-view error.
      FrameLayout containerInteract = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerInteract == null) {
        break missingId;
      }

      id = R.id.containerModerator;
      FrameLayout containerModerator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerModerator == null) {
        break missingId;
      }

      id = R.id.containerPresentation;
      LinearLayout containerPresentation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerPresentation == null) {
        break missingId;
      }

      id = R.id.containerRoom;
      LinearLayout containerRoom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerRoom == null) {
        break missingId;
      }

      id = R.id.containerSurvey;
      FrameLayout containerSurvey = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerSurvey == null) {
        break missingId;
      }

      id = R.id.guideVertical;
      // The guideline is located like any other child and must be a Guideline instance, or the
      // cast fails.
      Guideline guideVertical = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideVertical == null) {
        break missingId;
      }

      id = R.id.imageBanner;
      // bind loads nothing into imageBanner or imageViewHeader; it only finds the two ImageView
      // instances.
      ImageView imageBanner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      ImageView imageViewHeader = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      // No lookup and no null check: containerHeader is the root cast to LinearLayout, the same
      // object that is passed to the constructor as rootView.
      LinearLayout containerHeader = (LinearLayout) rootView;

      id = R.id.recyclerViewChairmen;
      // The RecyclerViews are checked before any text view, so a missing recycler is reported
      // ahead of a missing text view.
      RecyclerView recyclerViewChairmen = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChairmen == null) {
        break missingId;
      }

      id = R.id.recyclerViewPresentation;
      RecyclerView recyclerViewPresentation = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPresentation == null) {
        break missingId;
      }

      id = R.id.scrollViewRoot;
      // scrollViewRoot is searched among the root's descendants, not taken from the root itself,
      // so the LinearLayout root must contain the scroll view.
      NestedScrollView scrollViewRoot = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewRoot == null) {
        break missingId;
      }

      id = R.id.textViewChairmenHeader;
      // Cast to TextView rather than AppCompatTextView, so any TextView subclass is accepted under
      // this id.
      TextView textViewChairmenHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewChairmenHeader == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      // From here on, each text view must be an AppCompatTextView; a plain TextView under one of
      // these ids throws ClassCastException.
      AppCompatTextView textViewDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      AppCompatTextView textViewDetails = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewRoom;
      AppCompatTextView textViewRoom = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRoom == null) {
        break missingId;
      }

      id = R.id.textViewSessionDescription;
      AppCompatTextView textViewSessionDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSessionDescription == null) {
        break missingId;
      }

      id = R.id.textViewSessionTag;
      AppCompatTextView textViewSessionTag = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSessionTag == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      AppCompatTextView textViewTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      // textViewTitle is the last lookup, so getting past it means every child found by id is
      // present.
      AppCompatTextView textViewTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeed; imageViewHeader and containerHeader are
      // passed in the constructor's order.
      return new ProgramDetailsBinding((LinearLayout) rootView, buttonEvaluate, buttonInteract,
          buttonModerator, buttonMyVisits, buttonNotes, buttonSurvey, buttonVirtualPlatform,
          containerChairmen, containerDate, containerDetails, containerInteract, containerModerator,
          containerPresentation, containerRoom, containerSurvey, guideVertical, imageBanner,
          imageViewHeader, containerHeader, recyclerViewChairmen, recyclerViewPresentation,
          scrollViewRoot, textViewChairmenHeader, textViewDate, textViewDetails, textViewRoom,
          textViewSessionDescription, textViewSessionTag, textViewTime, textViewTitle);
    }
    // id holds the id of the lookup that failed; getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
