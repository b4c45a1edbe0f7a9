/*
 * Collects the nine child views of the activity_gdpr screen under a ConstraintLayout root. They
 * are an accept button, two AppCompat image views, a WebView, a LinearLayout, a ScrollView and
 * three TextViews. bind performs the nine id lookups in declaration order and stops at the first
 * null to throw a NullPointerException with that id's resource name. Otherwise it passes all
 * references to the private constructor. Both inflate overloads end in bind, so they share the
 * same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GdprBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatImageView dropDown;

  @NonNull
  public final AppCompatImageView privacyCheck;

  /**
   * Filled from the WebView with id privacy_content; the layout ids here use underscores while the
   * fields use camel case.
   */
  @NonNull
  public final WebView privacyContent;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  private GdprBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton acceptButton,
      @NonNull AppCompatImageView dropDown, @NonNull AppCompatImageView privacyCheck,
      @NonNull WebView privacyContent, @NonNull LinearLayout privacyPolicy,
      @NonNull ScrollView scrollView, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.dropDown = dropDown;
    this.privacyCheck = privacyCheck;
    this.privacyContent = privacyContent;
    this.privacyPolicy = privacyPolicy;
    this.scrollView = scrollView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params here; addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      id = R.id.acceptButton;
      AppCompatButton acceptButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.dropDown;
      AppCompatImageView dropDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      // The ids privacy_check, privacy_content and privacy_policy differ in spelling from their
      // fields, so searching the layout for a field name finds nothing.
      id = R.id.privacy_check;
      AppCompatImageView privacyCheck = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (privacyCheck == null) {
        break missingId;
      }

      id = R.id.privacy_content;
      WebView privacyContent = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      LinearLayout privacyPolicy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // This ScrollView is a child looked up by id, not the root; a missing scroll view is
      // reported like any other child.
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new GdprBinding((ConstraintLayout) rootView, acceptButton, dropDown, privacyCheck,
          privacyContent, privacyPolicy, scrollView, text1, text2, text3);
    }
    // For example, if text1 and text2 exist but text3 does not, every check through text2 passes
    // and id is R.id.text3 at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
