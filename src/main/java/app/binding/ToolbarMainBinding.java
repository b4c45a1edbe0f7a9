/*
 * Binds the main toolbar, a RelativeLayout root with eight required children: an action container,
 * code, notification and program menu icons, a login text, a messages container, a notification
 * counter and a QR container. inflate inflates detached, adds the root to the parent on request,
 * and calls bind. bind finds the children in that order and throws NullPointerException naming the
 * first missing one. The notification, program menu, messages and counter ids are the same ones
 * ToolbarListBinding looks up. Lookups search only beneath each root, so the two toolbars do not
 * interfere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ToolbarMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id actionContainer, which is also the constructor's parameter name, while the field
   * is called contentLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found by id imageView_action_bar_code, the only snake-case id in this binding, so a rename
   * must keep that exact spelling.
   */
  @NonNull
  public final ImageView codeIcon;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final ImageView programMenuIcon;

  /**
   * Found by id textViewActionBarLogin, typed as AppCompatTextView, so a plain TextView there
   * fails the cast in bind.
   */
  @NonNull
  public final AppCompatTextView loginText;

  /**
   * A FrameLayout container, even though its id is textViewActionBarMessages.
   */
  @NonNull
  public final FrameLayout messages;

  /**
   * Typed as plain TextView, so any TextView subclass in the layout satisfies the cast.
   */
  @NonNull
  public final TextView textViewActionBarNotificationCounter;

  /**
   * A FrameLayout found by id textViewActionBarQR, not an ImageView. A layout that changes its
   * type breaks the assignment in bind with ClassCastException.
   */
  @NonNull
  public final FrameLayout qrIcon;

  private ToolbarMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionContainer,
      @NonNull ImageView codeIcon, @NonNull ImageView notificationIcon,
      @NonNull ImageView programMenuIcon, @NonNull AppCompatTextView loginText,
      @NonNull FrameLayout messages, @NonNull TextView notificationCounter,
      @NonNull FrameLayout qrIcon) {
    this.rootView = rootView;
    this.contentLayout = actionContainer;
    this.codeIcon = codeIcon;
    this.notificationIcon = notificationIcon;
    this.programMenuIcon = programMenuIcon;
    this.loginText = loginText;
    this.messages = messages;
    this.textViewActionBarNotificationCounter = notificationCounter;
    this.qrIcon = qrIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.view_toolbar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      // The first lookup. If actionContainer is absent, the other seven are never searched, and
      // the message names only this one.
      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.imageView_action_bar_code;
      ImageView codeIcon = ViewBindings.findChildViewById(rootView, id);
      if (codeIcon == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarNotification;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarProgramMenu;
      ImageView programMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (programMenuIcon == null) {
        break missingId;
      }

      id = R.id.textViewActionBarLogin;
      AppCompatTextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.textViewActionBarMessages;
      FrameLayout messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.textViewActionBarNotificationCounter;
      TextView notificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (notificationCounter == null) {
        break missingId;
      }

      id = R.id.textViewActionBarQR;
      FrameLayout qrIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrIcon == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ToolbarMainBinding((RelativeLayout) rootView, actionContainer, codeIcon,
          notificationIcon, programMenuIcon, loginText, messages, notificationCounter, qrIcon);
    }
    // Reached only by break. id still holds the failed lookup's resource, which getResourceName
    // turns into text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
