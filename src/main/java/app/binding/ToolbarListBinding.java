/*
 * Binds a list toolbar, a RelativeLayout root with seven required children: back, notification,
 * program menu and create-group icons, a messages container, a notification counter and a title.
 * inflate inflates without attaching, adds the root to the parent only when asked, and then calls
 * bind. bind looks the children up in that order and throws NullPointerException naming the first
 * absent one. Several ids here are also looked up by ToolbarMainBinding and ToolbarViewerBinding.
 * Lookups search only beneath each binding's own root, so the shared ids do not collide.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewNotification;

  @NonNull
  public final ImageView imageViewProgramMenu;

  /**
   * Holds a FrameLayout container, not a text view, found by id textViewActionBarMessages.
   */
  @NonNull
  public final FrameLayout textViewActionBarMessages;

  /**
   * Typed as plain TextView, so any TextView subclass placed in the layout satisfies the cast in
   * bind.
   */
  @NonNull
  public final TextView textViewActionBarNotificationCounter;

  /**
   * Found by id textViewActionBarTitle, the same id ToolbarViewerBinding uses for its title.
   */
  @NonNull
  public final AppCompatTextView title;

  /**
   * Found by id toolbarListImageViewActionCreateGroup, the last lookup in bind.
   */
  @NonNull
  public final ImageView createGroupIcon;

  private ToolbarListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewNotification, @NonNull ImageView imageViewProgramMenu,
      @NonNull FrameLayout messages, @NonNull TextView notificationCounter,
      @NonNull AppCompatTextView title, @NonNull ImageView createGroupIcon) {
    this.rootView = rootView;
    this.imageViewBack = imageViewBack;
    this.imageViewNotification = imageViewNotification;
    this.imageViewProgramMenu = imageViewProgramMenu;
    this.textViewActionBarMessages = messages;
    this.textViewActionBarNotificationCounter = notificationCounter;
    this.title = title;
    this.createGroupIcon = createGroupIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload: the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it below.
    View root = inflater.inflate(R.layout.view_toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      id = R.id.imageViewActionBarBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarNotification;
      ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarProgramMenu;
      ImageView imageViewProgramMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgramMenu == null) {
        break missingId;
      }

      // The id starts with textView, but the cast target is FrameLayout. The layout's view must
      // match the declared type or the assignment throws ClassCastException.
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

      id = R.id.textViewActionBarTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is the last check. When all seven lookups succeed, the root is cast below, so a wrong
      // root type surfaces only after every child is found.
      id = R.id.toolbarListImageViewActionCreateGroup;
      ImageView createGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (createGroupIcon == null) {
        break missingId;
      }

      return new ToolbarListBinding((RelativeLayout) rootView, imageViewBack, imageViewNotification,
          imageViewProgramMenu, messages, notificationCounter, title, createGroupIcon);
    }
    // Reached only by break, with id set to the lookup that returned null. getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
