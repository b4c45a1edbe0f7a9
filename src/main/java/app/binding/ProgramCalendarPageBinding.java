/*
 * Wraps the fragment_program_calendar_page layout, which consists of a single CalendarView from
 * the app's widgets package. inflate creates it and calls bind. bind rejects a null view, casts
 * the root, and stores it twice, as rootView and as calendarView, so both fields refer to one
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.ui.widgets.CalendarView;

import androidx.viewbinding.ViewBinding;

public final class ProgramCalendarPageBinding implements ViewBinding {
  @NonNull
  private final CalendarView rootView;

  @NonNull
  public final CalendarView calendarView;

  private ProgramCalendarPageBinding(@NonNull CalendarView rootView,
      @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public CalendarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramCalendarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; when attachment is requested, it happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_program_calendar_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramCalendarPageBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail on a null root, so it is checked here with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is made because the root is the calendar; passing any other view type fails
    // with ClassCastException.
    CalendarView calendarView = (CalendarView) rootView;

    return new ProgramCalendarPageBinding((CalendarView) rootView, calendarView);
  }
}
