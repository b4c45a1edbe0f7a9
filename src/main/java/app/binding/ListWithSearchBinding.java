/*
 * Binds the list-with-search layout: a SwipeRefreshLayout root containing a RecyclerView and a
 * SearchView, both required. Only the three-argument inflate exists here, so callers pass a parent
 * (or null) and the attach flag themselves. bind checks the list first and the search view second,
 * and throws NullPointerException naming the first one missing.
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
import com.fenvebex.key4eventslibs.widgets.search.SearchView;

public final class ListWithSearchBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This SearchView is the library class imported above, not the app widget that ExhibitorBinding
   * uses. A layout view of the other class makes bind fail with ClassCastException at the
   * assignment.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ListWithSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView below, because the inflater is never
    // asked to attach.
    View root = inflater.inflate(R.layout.fragment_list_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      id = R.id.listWithSearchRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.listWithSearchSearchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root doubles as the refresh layout. A root that is not a SwipeRefreshLayout fails this
      // cast after both lookups succeed.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new ListWithSearchBinding((SwipeRefreshLayout) rootView, recyclerView, searchView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
