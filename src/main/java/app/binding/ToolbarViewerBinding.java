/*
 * Binds a viewer toolbar, a RelativeLayout root with a back icon and a title, both required.
 * inflate inflates detached, attaches on request, and then calls bind. bind looks up the back icon
 * first and the title second, throwing NullPointerException with the missing view's resource name.
 * The two ids are the same ones ToolbarListBinding uses for its back icon and title.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ToolbarViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final AppCompatTextView title;

  private ToolbarViewerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes layout params here. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_toolbar_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      id = R.id.imageViewActionBarBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.textViewActionBarTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ToolbarViewerBinding((RelativeLayout) rootView, backIcon, title);
    }
    // Reached only by break. If both views are missing, only the back icon is reported, because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
