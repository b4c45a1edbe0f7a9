/*
 * Produces the hour labels for CalendarView's time column, following the device's 24-hour setting.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time label formatter
 */
public final class TimeLabelFormatter implements CalendarView.TimeInterpreter {

    TimeLabelFormatter(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    final CalendarView calendarView;


    @Override
    public String formatHour(int hour) {
        // Only hour and minute are set on the current date, so the label depends on the hour
        // alone. In an English locale, hour 14 gives 14:00 in 24-hour mode and 02 PM otherwise.
        Calendar hourTime = Calendar.getInstance();
        hourTime.set(Calendar.HOUR_OF_DAY, hour);
        hourTime.set(Calendar.MINUTE, 0);
        String hourLabel = "";
        try {
            SimpleDateFormat sdf = DateFormat.is24HourFormat(calendarView.getContext())
                    ? new SimpleDateFormat("HH:mm", Locale.getDefault())
                    : new SimpleDateFormat("hh a", Locale.getDefault());
            hourLabel = sdf.format(hourTime.getTime());
        } catch (Exception e) {
        }
        // A formatting exception yields an empty label instead of propagating.
        return hourLabel;
    }
}
