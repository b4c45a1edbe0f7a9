/*
 * Binds the messages screen, whose root is a SwipeRefreshLayout wrapping a RecyclerView. bind
 * looks up only the recycler, so the only ID the exception can report is recyclerViewMessages.
 * swipeRefresh is the root itself, the same object getRoot() returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class MessagesActivityBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMessages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MessagesActivityBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView messagesRecycler, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerViewMessages = messagesRecycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived layout parameters and with nothing to
    // attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesActivityBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recyclerViewMessages;
      // The lookup searches below the root, so the recycler must be a descendant and not the root
      // itself.
      RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecycler == null) {
        break missingId;
      }

      // This cast needs a SwipeRefreshLayout root. A layout with another root type fails with
      // ClassCastException here rather than through the missing-ID path.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new MessagesActivityBinding((SwipeRefreshLayout) rootView,
              messagesRecycler, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
