/*
 * Turns pinch gestures into hour-row resizing on a CalendarView. It sets the zoom flag so the
 * gesture listener ignores scroll and fling until the pinch ends.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final CalendarView calendarView;

    ScaleListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each step multiplies getHourHeight by the incremental scale factor and rounds the
        // result, so 60 × 1.1 gives 66.
        CalendarView.setNewHourHeight(calendarView,
                Math.round(CalendarView.getHourHeight(calendarView) * detector.getScaleFactor()));
        calendarView.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CalendarView.setZooming(calendarView, true);
        CalendarView.setDragging(calendarView, false);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        CalendarView.setZooming(calendarView, false);
    }
}
