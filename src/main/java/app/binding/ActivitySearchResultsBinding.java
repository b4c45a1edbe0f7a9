/*
 * Binds the activity_search_results layout, whose root view is itself the ViewPager. No child
 * lookup is done, so getRoot and viewPager return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

public final class ActivitySearchResultsBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private ActivitySearchResultsBinding(@NonNull ViewPager rootView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchResultsBinding bind(@NonNull View rootView) {
    // The null check is explicit because no lookup would otherwise reject a null root: casting
    // null succeeds, and null would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be the pager itself; a root of any other type throws ClassCastException here.
    ViewPager viewPager = (ViewPager) rootView;

    return new ActivitySearchResultsBinding((ViewPager) rootView, viewPager);
  }
}
