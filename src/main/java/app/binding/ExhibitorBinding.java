/*
 * Binds the exhibitor screen, a LinearLayout root, by finding five required children: an included
 * bottom navigation, a footer image, the exhibitor list, a search field and a refresh layout.
 * inflate always inflates detached and then calls bind. bind looks the children up in that order
 * and stops at the first absent one, throwing NullPointerException with that view's resource name.
 * A view of the wrong type fails differently, with ClassCastException at the assignment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

public final class ExhibitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included bottom navigation rather than a plain view.
   */
  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final ImageView imageViewFooter;

  @NonNull
  public final RecyclerView recyclerViewExhibitor;

  @NonNull
  public final SearchView searchView;

  /**
   * Unlike the list layouts, the refresh layout here is a child found by id swipeRefreshExhibitor,
   * not the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameters footerImage and recyclerView are stored as imageViewFooter and
   * recyclerViewExhibitor.
   */
  private ExhibitorBinding(@NonNull LinearLayout rootView, @NonNull BottomNavBinding bottomNav,
      @NonNull ImageView footerImage, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.imageViewFooter = footerImage;
    this.recyclerViewExhibitor = recyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExhibitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. attachToParent true with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.activity_exhibitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      id = R.id.bottom_nav_full;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so a later missing view throws
      // and discards it along with the rest.
      BottomNavBinding bottomNavBinding = BottomNavBinding.bind(bottomNav);

      id = R.id.imageViewFooter;
      ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
      if (footerImage == null) {
        break missingId;
      }

      id = R.id.recyclerViewExhibitor;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Found by id searchViewBravano. The SearchView type is the app widget imported above, which
      // differs from the one ListWithSearchBinding uses.
      id = R.id.searchViewBravano;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshExhibitor;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ExhibitorBinding((LinearLayout) rootView, bottomNavBinding, footerImage,
          recyclerView, searchView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
