/*
 * Holds typed references to the views of activity_abstract so screens need no findViewById.
 * inflate creates the layout and hands its root to bind. bind looks up each required child by id
 * and fails at once with the missing id's name, so a built binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

/**
 * Binds activity_abstract: the search bar above the pull-to-refresh list of abstracts.
 */
public final class ActivityAbstractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAbstract;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityAbstractBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewAbstract, @NonNull SearchView searchView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerViewAbstract = recyclerViewAbstract;
    this.searchView = searchView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters; addView attaches the view afterwards.
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_abstract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbstractBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that was not found
    // and the error below names it.
    missingId: {
      id = R.id.recyclerViewAbstract;
      RecyclerView recyclerViewAbstract = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAbstract == null) {
        break missingId;
      }

      id = R.id.searchViewAbstract;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshAbstract;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type fails here with
      // ClassCastException.
      return new ActivityAbstractBinding((LinearLayout) rootView, recyclerViewAbstract, searchView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
