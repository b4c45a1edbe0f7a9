/*
 * Gives typed access to the fragment_program_list layout: a custom SearchView, a material
 * TabLayout and a ViewPager inside a LinearLayout root. inflate creates the tree and hands it to
 * bind. bind looks up the three ids in order and throws NullPointerException naming the first one
 * missing; otherwise it returns an instance with every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgramListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Field names are shorter than the ids they come from: searchProgramsView becomes searchView and
   * viewPagerPrograms becomes viewPager.
   */
  private ProgramListBinding(@NonNull LinearLayout rootView,
      @NonNull SearchView searchProgramsView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPagerPrograms) {
    this.rootView = rootView;
    this.searchView = searchProgramsView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPagerPrograms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_program_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramListBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      // Checked first, so a missing search view is reported even when the tab layout and pager are
      // also absent.
      id = R.id.searchProgramsView;
      SearchView searchProgramsView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchProgramsView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // TabLayout is the material components class; a view with this id of any other class throws
      // ClassCastException.
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerPrograms;
      ViewPager viewPagerPrograms = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPrograms == null) {
        break missingId;
      }

      return new ProgramListBinding((LinearLayout) rootView, searchProgramsView, tabLayout,
          viewPagerPrograms);
    }
    // For example, with the search view and tabs present but no pager, id is
    // R.id.viewPagerPrograms and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
