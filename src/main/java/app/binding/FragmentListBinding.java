/*
 * Binds a pull-to-refresh list. The RecyclerView is found by id among the root's children. The
 * root itself, a SwipeRefreshLayout, is exposed a second time as swipeRefreshLayout. bind resolves
 * the one child and then casts the root for both uses.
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

/**
 * Binds fragment_list. The root is the SwipeRefreshLayout itself, exposed as swipeRefreshLayout.
 */
public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView listRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.listRecyclerView = listRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listRecyclerView;
      // The search covers every descendant of the root's children, so the list is found at any
      // depth. If rootView is not a ViewGroup, this returns null and bind throws naming
      // listRecyclerView.
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      // This one needs no lookup because the root is the refresh layout. getRoot and
      // swipeRefreshLayout return the same object, and a root of another type throws
      // ClassCastException here.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentListBinding((SwipeRefreshLayout) rootView, listRecyclerView,
          swipeRefreshLayout);
    }
    // Only listRecyclerView can be reported as missing, since it is the one id this method
    // searches for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
