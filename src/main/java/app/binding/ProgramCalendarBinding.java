/*
 * Binds the program calendar layout: a RelativeLayout root holding a TabLayout and a
 * CalendarViewPager, both required. inflate inflates detached, attaches manually on request, and
 * then calls bind. bind looks up the tabs first and the pager second, and throws
 * NullPointerException with the first missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.CalendarViewPager;

public final class ProgramCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found by id viewPagerCalendar, so the field name and the id differ.
   */
  @NonNull
  public final CalendarViewPager calendarPager;

  private ProgramCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull CalendarViewPager calendarPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.calendarPager = calendarPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_program_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a failed one leaves the block with the missing id.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerCalendar;
      CalendarViewPager calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new ProgramCalendarBinding((RelativeLayout) rootView, tabLayout, calendarPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
