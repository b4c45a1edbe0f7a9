/*
 * Exposes the views of the activity_faculty screen under a LinearLayout root: a nested bottom
 * navigation binding, an indexed fast-scroll recycler list, a search field and a swipe-to-refresh
 * container. The one-argument inflate passes a null parent and no attachment to the three-argument
 * form, which inflates the layout and hands the root to bind. bind looks up four ids in order and
 * builds the nested BottomNavBinding as soon as its view is found. If any lookup fails, it throws
 * NullPointerException with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class FacultyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id bottom_nav_full; several fields here are named differently from
   * the ids and constructor parameters they come from.
   */
  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final IndexFastScrollRecyclerView recyclerViewFaculty;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Parameters are named after layout ids and mapped onto the field names: bottomNavFull to
   * bottomNav, recyclerView to recyclerViewFaculty, searchViewFaculty to searchView and
   * swipeRefreshFaculty to swipeRefresh.
   */
  private FacultyBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavBinding bottomNavFull,
      @NonNull IndexFastScrollRecyclerView recyclerView, @NonNull SearchView searchViewFaculty,
      @NonNull SwipeRefreshLayout swipeRefreshFaculty) {
    this.rootView = rootView;
    this.bottomNav = bottomNavFull;
    this.recyclerViewFaculty = recyclerView;
    this.searchView = searchViewFaculty;
    this.swipeRefresh = swipeRefreshFaculty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacultyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, is done by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_faculty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacultyBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      id = R.id.bottom_nav_full;
      View bottomNavFull = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavFull == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so a failure later in this block
      // discards it along with everything else.
      BottomNavBinding binding_bottomNavFull = BottomNavBinding.bind(bottomNavFull);

      id = R.id.recyclerViewFaculty;
      IndexFastScrollRecyclerView recyclerView = (IndexFastScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchViewFaculty;
      SearchView searchViewFaculty = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchViewFaculty == null) {
        break missingId;
      }

      id = R.id.swipeRefreshFaculty;
      SwipeRefreshLayout swipeRefreshFaculty = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFaculty == null) {
        break missingId;
      }

      return new FacultyBinding((LinearLayout) rootView, binding_bottomNavFull, recyclerView,
          searchViewFaculty, swipeRefreshFaculty);
    }
    // The name is resolved through the resources of rootView. For example, a missing swipe layout
    // yields a message ending in id/swipeRefreshFaculty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
