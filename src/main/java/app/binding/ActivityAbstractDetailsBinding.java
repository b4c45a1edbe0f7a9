/*
 * Gives the abstract-details screen typed access to the views of activity_abstract_details. Both
 * inflate overloads end in bind. bind finds the buttons, the pull-to-refresh container and the web
 * view among the root's descendants in a fixed order and stops at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_abstract_details: the bookmark and note buttons above the abstract's web view.
 */
public final class ActivityAbstractDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton favoriteButton;

  @NonNull
  public final AppCompatButton noteButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private ActivityAbstractDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton favoriteButton, @NonNull AppCompatButton noteButton,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.noteButton = noteButton;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbstractDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstractDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_abstract_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbstractDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing view is reported: if both buttons are absent, the error names
    // favoriteButton and the rest are never searched.
    missingId: {
      id = R.id.favoriteButton;
      AppCompatButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.noteButton;
      AppCompatButton noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshAbstractDetails;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // findChildViewById searches below rootView only, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityAbstractDetailsBinding((LinearLayout) rootView, favoriteButton, noteButton,
          swipeRefresh, webView);
    }
    // getResourceName gives the full package:id/name form of the id, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
