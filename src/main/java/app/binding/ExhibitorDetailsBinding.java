/*
 * Binds the exhibitor detail layout, whose root is a NestedScrollView, to twenty-one typed fields:
 * three action buttons, seven section containers with matching text views, a header image, title
 * and type text views, and the scroll view itself. inflate inflates detached, optionally adds the
 * root to the parent, and hands it to bind. bind resolves each child in a fixed order and either
 * returns a fully populated binding or throws, so callers never receive a partly filled one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ExhibitorDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton buttonEvaluate;

  @NonNull
  public final AppCompatButton buttonMyVisits;

  @NonNull
  public final AppCompatButton buttonNotes;

  /**
   * Each container has a text view with the same suffix, such as containerAbout and textAbout. The
   * pairing exists only by name; nothing in this class links them.
   */
  @NonNull
  public final LinearLayout containerAbout;

  @NonNull
  public final LinearLayout containerAddress;

  @NonNull
  public final LinearLayout containerEmail;

  @NonNull
  public final LinearLayout containerFirm;

  @NonNull
  public final LinearLayout containerPhone;

  @NonNull
  public final LinearLayout containerStand;

  @NonNull
  public final LinearLayout containerWebsite;

  @NonNull
  public final ImageView imageViewHeader;

  /**
   * Same object as rootView, because bind casts the root rather than finding it by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView textAbout;

  @NonNull
  public final AppCompatTextView textAddress;

  @NonNull
  public final AppCompatTextView textEmail;

  @NonNull
  public final AppCompatTextView textFirm;

  @NonNull
  public final AppCompatTextView textPhone;

  @NonNull
  public final AppCompatTextView textStand;

  /**
   * Filled from the constructor parameter textTitle, which is found by id textViewTitle. The same
   * mismatch applies to imageViewHeader, which comes from imageHeader.
   */
  @NonNull
  public final AppCompatTextView textViewTitle;

  @NonNull
  public final AppCompatTextView textType;

  @NonNull
  public final AppCompatTextView textWebsite;

  /**
   * Arguments are positional and many share a type. Swapping two text views or two containers in
   * the call from bind still compiles but wires the wrong views, so keep that call in the same
   * order as this list.
   */
  private ExhibitorDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton buttonEvaluate, @NonNull AppCompatButton buttonMyVisits,
      @NonNull AppCompatButton buttonNotes, @NonNull LinearLayout containerAbout,
      @NonNull LinearLayout containerAddress, @NonNull LinearLayout containerEmail,
      @NonNull LinearLayout containerFirm, @NonNull LinearLayout containerPhone,
      @NonNull LinearLayout containerStand, @NonNull LinearLayout containerWebsite,
      @NonNull ImageView imageHeader, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView textAbout, @NonNull AppCompatTextView textAddress,
      @NonNull AppCompatTextView textEmail, @NonNull AppCompatTextView textFirm,
      @NonNull AppCompatTextView textPhone, @NonNull AppCompatTextView textStand,
      @NonNull AppCompatTextView textTitle, @NonNull AppCompatTextView textType,
      @NonNull AppCompatTextView textWebsite) {
    this.rootView = rootView;
    this.buttonEvaluate = buttonEvaluate;
    this.buttonMyVisits = buttonMyVisits;
    this.buttonNotes = buttonNotes;
    this.containerAbout = containerAbout;
    this.containerAddress = containerAddress;
    this.containerEmail = containerEmail;
    this.containerFirm = containerFirm;
    this.containerPhone = containerPhone;
    this.containerStand = containerStand;
    this.containerWebsite = containerWebsite;
    this.imageViewHeader = imageHeader;
    this.scrollView = scrollView;
    this.textAbout = textAbout;
    this.textAddress = textAddress;
    this.textEmail = textEmail;
    this.textFirm = textFirm;
    this.textPhone = textPhone;
    this.textStand = textStand;
    this.textViewTitle = textTitle;
    this.textType = textType;
    this.textWebsite = textWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExhibitorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses layout resource activity_exhibtor_details, inflated with attach false so a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_exhibtor_details, parent, false);
    // Attaching needs a non-null parent. attachToParent true with null fails at addView with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      // Lookups run through the buttons, then the containers, then the header, then the text
      // views. For example, if textViewEmail is absent, id holds R.id.textViewEmail when the block
      // breaks, and the exception names that resource.
      id = R.id.buttonEvaluate;
      AppCompatButton buttonEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (buttonEvaluate == null) {
        break missingId;
      }

      id = R.id.buttonMyVisits;
      AppCompatButton buttonMyVisits = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyVisits == null) {
        break missingId;
      }

      id = R.id.buttonNotes;
      AppCompatButton buttonNotes = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotes == null) {
        break missingId;
      }

      id = R.id.containerAbout;
      LinearLayout containerAbout = ViewBindings.findChildViewById(rootView, id);
      if (containerAbout == null) {
        break missingId;
      }

      id = R.id.containerAddress;
      LinearLayout containerAddress = ViewBindings.findChildViewById(rootView, id);
      if (containerAddress == null) {
        break missingId;
      }

      id = R.id.containerEmail;
      LinearLayout containerEmail = ViewBindings.findChildViewById(rootView, id);
      if (containerEmail == null) {
        break missingId;
      }

      id = R.id.containerFirm;
      LinearLayout containerFirm = ViewBindings.findChildViewById(rootView, id);
      if (containerFirm == null) {
        break missingId;
      }

      id = R.id.containerPhone;
      LinearLayout containerPhone = ViewBindings.findChildViewById(rootView, id);
      if (containerPhone == null) {
        break missingId;
      }

      id = R.id.containerStand;
      LinearLayout containerStand = ViewBindings.findChildViewById(rootView, id);
      if (containerStand == null) {
        break missingId;
      }

      id = R.id.containerWebsite;
      LinearLayout containerWebsite = ViewBindings.findChildViewById(rootView, id);
      if (containerWebsite == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      ImageView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      // The root itself is the scroll view. A root of another type fails here with
      // ClassCastException, after the header lookup and before any text view is looked up.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Each text view id has the form textViewX, while the local and field drop the View part, so
      // textViewAbout becomes textAbout.
      id = R.id.textViewAbout;
      AppCompatTextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.textViewAddress;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      AppCompatTextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textViewFirm;
      AppCompatTextView textFirm = ViewBindings.findChildViewById(rootView, id);
      if (textFirm == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      AppCompatTextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.textViewStand;
      AppCompatTextView textStand = ViewBindings.findChildViewById(rootView, id);
      if (textStand == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textViewType;
      AppCompatTextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.textViewWebsite;
      AppCompatTextView textWebsite = ViewBindings.findChildViewById(rootView, id);
      if (textWebsite == null) {
        break missingId;
      }

      // rootView is passed twice, once as root and once as scrollView, so both fields refer to one
      // object.
      return new ExhibitorDetailsBinding((NestedScrollView) rootView, buttonEvaluate, buttonMyVisits,
          buttonNotes, containerAbout, containerAddress, containerEmail, containerFirm,
          containerPhone, containerStand, containerWebsite, imageHeader, scrollView, textAbout,
          textAddress, textEmail, textFirm, textPhone, textStand, textTitle, textType,
          textWebsite);
    }
    // Reached only by break. getResourceName turns the numeric id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
