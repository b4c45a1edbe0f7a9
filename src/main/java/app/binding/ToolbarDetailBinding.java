/*
 * Holds the detail toolbar's four icons, its notification counter and its title under a
 * RelativeLayout root. bind looks each one up by its layout id and stores it under a field name
 * that, for five of the six, differs from that id. inflate without a parent gives a detached root,
 * while the other overload can take layout parameters from a parent or attach to it. Any absent id
 * aborts the whole bind, and the error names that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds view_toolbar_detail, the toolbar of the detail screens. Its menu icon has the id
 * imageViewActionBarShare, which the detail screens compare against in onActionSelected.
 */
public final class ToolbarDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id imageViewActionBarBack.
   */
  @NonNull
  public final ImageView backIcon;

  /**
   * Filled from imageViewActionBarShare.
   */
  @NonNull
  public final ImageView shareIcon;

  /**
   * Filled from imageViewActionBarNotification. The counter text is a separate view with its own
   * id.
   */
  @NonNull
  public final ImageView messagesIcon;

  /**
   * Filled from imageView_action_bar_code. That id is written with underscores, unlike the others,
   * so neither the field name nor the other ids' style will find it in the layout.
   */
  @NonNull
  public final ImageView qrIcon;

  @NonNull
  public final TextView textViewActionBarNotificationCounter;

  /**
   * Filled from textViewActionBarTitle.
   */
  @NonNull
  public final TextView title;

  private ToolbarDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView shareIcon, @NonNull ImageView messagesIcon, @NonNull ImageView qrIcon,
      @NonNull TextView textViewActionBarNotificationCounter, @NonNull TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.messagesIcon = messagesIcon;
    this.qrIcon = qrIcon;
    this.textViewActionBarNotificationCounter = textViewActionBarNotificationCounter;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toolbar_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: back, share, notification, code, counter, title. The error names
    // the first absent id in that order by its layout id, not the field name. For example, it
    // reports id/imageViewActionBarNotification when the view for messagesIcon is missing.
    missingId: {
      id = R.id.imageViewActionBarBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarShare;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.imageViewActionBarNotification;
      ImageView messagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (messagesIcon == null) {
        break missingId;
      }

      id = R.id.imageView_action_bar_code;
      ImageView qrIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrIcon == null) {
        break missingId;
      }

      id = R.id.textViewActionBarNotificationCounter;
      TextView textViewActionBarNotificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewActionBarNotificationCounter == null) {
        break missingId;
      }

      id = R.id.textViewActionBarTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six children are found. A root of another type
      // throws ClassCastException here.
      return new ToolbarDetailBinding((RelativeLayout) rootView, backIcon, shareIcon, messagesIcon,
          qrIcon, textViewActionBarNotificationCounter, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
