/*
 * Binds the visits screen layout under a LinearLayout root. Its views are an included bottom
 * navigation section wrapped in its own BottomNavBinding, a Material TabLayout and a ViewPager.
 * bind resolves bottom_nav_full, tabLayout and viewPagerMyVisits in that order and throws with the
 * first missing ID's name. It builds the binding only once all three are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drareren.fenvebex.jni2023.R;

public final class MyVisitsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private MyVisitsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavBinding bottomNav, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVisitsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVisitsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_my_visits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVisitsActivityBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_nav_full;
      // The section is found as a plain View so it can be null-checked. BottomNavBinding.bind then
      // runs before the tab and pager lookups, even if one of those later fails.
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      BottomNavBinding binding_bottomNav = BottomNavBinding.bind(bottomNav);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerMyVisits;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MyVisitsActivityBinding((LinearLayout) rootView, binding_bottomNav, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
