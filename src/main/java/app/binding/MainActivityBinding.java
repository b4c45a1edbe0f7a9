/*
 * Binds the home screen layout under a ConstraintLayout root. Its views are an included
 * home-content section wrapped in its own ContentHomeBinding, an ExpandableLayout from the
 * expandablelayout library and a RecyclerView for search suggestions, and the app's own SearchView
 * widget. bind resolves these four IDs in order and throws with the name of the first missing one.
 * The mainLayout field is the root itself rather than a looked-up child. Either inflate overload
 * builds the tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentHomeBinding contentHome;

  @NonNull
  public final ExpandableLayout expandableSearchSuggestions;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView searchSuggestionsRecycler;

  @NonNull
  public final SearchView searchView;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentHomeBinding contentHome,
      @NonNull ExpandableLayout expandableSearchSuggestions,
      @NonNull ConstraintLayout mainLayout, @NonNull RecyclerView searchSuggestionsRecycler,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.contentHome = contentHome;
    this.expandableSearchSuggestions = expandableSearchSuggestions;
    this.mainLayout = mainLayout;
    this.searchSuggestionsRecycler = searchSuggestionsRecycler;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentHome;
      // The included layout is located as a plain View and checked. It is then passed to
      // ContentHomeBinding.bind before the remaining lookups run.
      View contentHome = ViewBindings.findChildViewById(rootView, id);
      if (contentHome == null) {
        break missingId;
      }
      ContentHomeBinding binding_contentHome = ContentHomeBinding.bind(contentHome);

      id = R.id.expandableLayoutSearchSuggestions;
      ExpandableLayout expandableSearchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (expandableSearchSuggestions == null) {
        break missingId;
      }

      // mainLayout aliases the root, so it equals getRoot(). Because no lookup happens here, id
      // keeps expandableLayoutSearchSuggestions until the next assignment.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerViewSearchSuggestions;
      RecyclerView searchSuggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.searchViewMain;
      // SearchView here is the app's widget class from ui.widgets, not the platform or AppCompat
      // SearchView, so the view at this ID must be that class.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new MainActivityBinding((ConstraintLayout) rootView, binding_contentHome,
          expandableSearchSuggestions, mainLayout, searchSuggestionsRecycler, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
