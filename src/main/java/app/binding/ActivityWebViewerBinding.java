/*
 * Wraps activity_web_viewer in typed fields for the screens that show a web page or run a web
 * login. inflate builds the view tree and bind resolves the five children by id below a
 * FrameLayout root. bind throws a NullPointerException with the resource name of the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_web_viewer, used by both the web viewer and the web login screen: a web view
 * under pull-to-refresh, a page progress bar and the login progress message.
 */
public final class ActivityWebViewerBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is typed as FrameLayout because bind casts the layout's root to
   * that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLoginProcess;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewLoginMessage;

  @NonNull
  public final WebView webView;

  private ActivityWebViewerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearLoginProcess, @NonNull ProgressBar progressBarLogin,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewLoginMessage,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.linearLoginProcess = linearLoginProcess;
    this.progressBarLogin = progressBarLogin;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewLoginMessage = textViewLoginMessage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into layout
    // parameters until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_viewer, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order. The first missing view ends the block and skips the rest,
    // so one error never lists more than one id.
    missingId: {
      id = R.id.linearLoginProcess;
      LinearLayout linearLoginProcess = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginProcess == null) {
        break missingId;
      }

      id = R.id.progressBarLogin;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewLoginMessage;
      TextView textViewLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginMessage == null) {
        break missingId;
      }

      // Resolved by the plain id webView, the same id activity_abstract_details uses. The lookup
      // is confined to this root, so the two do not clash.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActivityWebViewerBinding((FrameLayout) rootView, linearLoginProcess,
          progressBarLogin, swipeRefreshLayout, textViewLoginMessage, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
