/*
 * Translates touch gestures on a CalendarView into scrolling, flinging, and taps or long presses
 * on events or empty time slots. It reads and updates the view's state through static accessors on
 * CalendarView. onDown sets the dragging flag, and onScroll locks a scroll direction and moves the
 * current origin. onFling hands the origin and a scaled velocity to the view's OverScroller. The
 * tap and long-press handlers hit-test event rectangles before converting the point to a time, and
 * onScroll and onFling return early while a pinch zoom is in progress.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CalendarView calendarView;

    CalendarGestureListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        CalendarView.setDragging(calendarView, true);
        // Returning true claims the gesture; a GestureDetector does not deliver scroll and fling
        // callbacks for a gesture whose onDown returned false.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (CalendarView.isZooming(calendarView)) {
            // During a pinch zoom the scroll is consumed without moving the origin, so only the
            // scale listener changes the view.
            return true;
        }
        // The direction persists across onScroll calls. NONE is resolved once, and later calls in
        // this method only flip between LEFT and RIGHT, never to or from VERTICAL.
        switch (CalendarView.getCurrentScrollDirection(calendarView)) {
            case NONE:
                // The first movement decides the scroll direction
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // distanceX is the previous position minus the current one, so a positive
                    // value means the finger moved left; for example, distanceX 12 with distanceY
                    // 3 sets LEFT.
                    if (distanceX > 0.0F) {
                        CalendarView.setCurrentScrollDirection(calendarView, CalendarView.Direction.LEFT);
                    } else {
                        CalendarView.setCurrentScrollDirection(calendarView, CalendarView.Direction.RIGHT);
                    }
                } else {
                    CalendarView.setCurrentScrollDirection(calendarView, CalendarView.Direction.VERTICAL);
                }
                break;
            case LEFT:
                // A reversal needs horizontal dominance and movement beyond the touch slop. With a
                // slop of 8, a distanceX of -5 keeps LEFT while -9 switches to RIGHT.
                if (Math.abs(distanceX) > Math.abs(distanceY)
                        && distanceX < -CalendarView.getScaledTouchSlop(calendarView)) {
                    CalendarView.setCurrentScrollDirection(calendarView, CalendarView.Direction.RIGHT);
                }
                break;
            case RIGHT:
                if (Math.abs(distanceX) > Math.abs(distanceY)
                        && distanceX > CalendarView.getScaledTouchSlop(calendarView)) {
                    CalendarView.setCurrentScrollDirection(calendarView, CalendarView.Direction.LEFT);
                }
                break;
            default:
                break;
        }
        // In fixed mode the origin moves only along the locked axis, and vertical movement ignores
        // the speed factor. Any other direction returns without moving or redrawing.
        if (calendarView.getFixedScrolling()) {
            switch (CalendarView.getCurrentScrollDirection(calendarView)) {
                case LEFT:
                case RIGHT:
                    // Subtracting distanceX moves content with the finger. With a speed of 1.5 and
                    // distanceX 10, origin.x drops by 15.
                    CalendarView.getCurrentOrigin(calendarView).x -= distanceX * CalendarView.getXScrollingSpeed(calendarView);
                    break;
                case VERTICAL:
                    CalendarView.getCurrentOrigin(calendarView).y -= distanceY;
                    break;
                default:
                    return true;
            }
        } else {
            // Free mode moves both axes at once, scaling each by getXScrollingSpeed.
            CalendarView.getCurrentOrigin(calendarView).x -= distanceX * CalendarView.getXScrollingSpeed(calendarView);
            CalendarView.getCurrentOrigin(calendarView).y -= distanceY * CalendarView.getXScrollingSpeed(calendarView);
        }
        ViewCompat.postInvalidateOnAnimation(calendarView);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (!CalendarView.getEventRects(calendarView).isEmpty()) {
            List<CalendarView.EventRect> eventRects = CalendarView.getEventRects(calendarView);
            // Reversing in place means later entries of the list are tested first, and the first
            // rectangle strictly containing the point wins; a point exactly on an edge does not
            // match.
            Collections.reverse(eventRects);
            for (CalendarView.EventRect eventRect : eventRects) {
                if (eventRect.getRectF() != null
                        && e.getX() > eventRect.getRectF().left
                        && e.getX() < eventRect.getRectF().right
                        && e.getY() > eventRect.getRectF().top
                        && e.getY() < eventRect.getRectF().bottom) {
                    Function1<CalendarView.Event, Unit> eventLongPressListener = calendarView.getEventLongPressListener();
                    if (eventLongPressListener != null) {
                        eventLongPressListener.invoke(eventRect.getEvent());
                    }
                    calendarView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // Returning here skips the empty-slot handling, so one long press triggers at
                    // most one listener.
                    return;
                }
            }
        }
        // A press below the header and right of the time column hits an empty slot
        if (e.getX() > CalendarView.getHeaderColumnWidth(calendarView)
                && e.getY() > CalendarView.getHeaderHeight(calendarView) + CalendarView.getHeaderRowPadding(calendarView) * 2
                + CalendarView.getHeaderMarginBottom(calendarView)) {
            // If getTimeFromPoint returns null, there is neither haptic feedback nor a listener
            // call.
            Calendar calendar = CalendarView.getTimeFromPoint(calendarView, e.getX(), e.getY());
            if (calendar != null) {
                calendarView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                Function1<Calendar, Unit> emptyViewLongPressListener = calendarView.getEmptyViewLongPressListener();
                if (emptyViewLongPressListener != null) {
                    emptyViewLongPressListener.invoke(calendar);
                }
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (CalendarView.isZooming(calendarView)) {
            return true;
        }
        // A fling is dropped when flinging is disabled for the locked axis. With direction NONE
        // none of these checks apply.
        if (CalendarView.getCurrentScrollDirection(calendarView) == CalendarView.Direction.LEFT
                && !CalendarView.isHorizontalFlingEnabled(calendarView)
                || CalendarView.getCurrentScrollDirection(calendarView) == CalendarView.Direction.RIGHT
                && !CalendarView.isHorizontalFlingEnabled(calendarView)
                || CalendarView.getCurrentScrollDirection(calendarView) == CalendarView.Direction.VERTICAL
                && !CalendarView.isVerticalFlingEnabled(calendarView)) {
            return true;
        }
        // Stopping any running animation first makes the new fling start from the current origin
        // instead of continuing the previous one.
        CalendarView.getScroller(calendarView).forceFinished(true);
        CalendarView.setCurrentFlingDirection(calendarView, CalendarView.getCurrentScrollDirection(calendarView));
        // The fling below allows any x, and y between 0 and minus the content height beyond the
        // view. For example, hourHeight 50 over 24 hours is 1200; adding a 40px header, 2×10
        // padding, 0 margin and half a 20px time label gives 1270. In an 800px view, y then ranges
        // from -470 to 0.
        OverScroller scroller;
        int startX;
        int startY;
        int flingVelocityX;
        int flingVelocityY;
        if (calendarView.getFixedScrolling()) {
            switch (CalendarView.getCurrentFlingDirection(calendarView)) {
                case LEFT:
                case RIGHT:
                    scroller = CalendarView.getScroller(calendarView);
                    startX = (int) CalendarView.getCurrentOrigin(calendarView).x;
                    startY = (int) CalendarView.getCurrentOrigin(calendarView).y;
                    // Velocity is scaled by the same factor as scrolling and truncated to int. The
                    // other axis gets zero velocity, so it stays put.
                    flingVelocityX = (int) (velocityX * CalendarView.getXScrollingSpeed(calendarView));
                    flingVelocityY = 0;
                    break;
                case VERTICAL:
                    scroller = CalendarView.getScroller(calendarView);
                    startX = (int) CalendarView.getCurrentOrigin(calendarView).x;
                    startY = (int) CalendarView.getCurrentOrigin(calendarView).y;
                    flingVelocityX = 0;
                    // The vertical velocity also uses getXScrollingSpeed, as the free mode does.
                    flingVelocityY = (int) (velocityY * CalendarView.getXScrollingSpeed(calendarView));
                    break;
                default:
                    ViewCompat.postInvalidateOnAnimation(calendarView);
                    return true;
            }
        } else {
            scroller = CalendarView.getScroller(calendarView);
            startX = (int) CalendarView.getCurrentOrigin(calendarView).x;
            startY = (int) CalendarView.getCurrentOrigin(calendarView).y;
            flingVelocityX = (int) (velocityX * CalendarView.getXScrollingSpeed(calendarView));
            flingVelocityY = (int) (velocityY * CalendarView.getXScrollingSpeed(calendarView));
        }
        // Vertical fling stops once the last hour row reaches the bottom of the view
        scroller.fling(startX, startY, flingVelocityX, flingVelocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                -(CalendarView.getHourHeight(calendarView) * CalendarView.getHourCount(calendarView)
                        + CalendarView.getHeaderHeight(calendarView) + CalendarView.getHeaderRowPadding(calendarView) * 2
                        + CalendarView.getHeaderMarginBottom(calendarView)
                        + CalendarView.getTimeTextHeight(calendarView) / 2 - calendarView.getHeight()), 0);
        ViewCompat.postInvalidateOnAnimation(calendarView);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!CalendarView.getEventRects(calendarView).isEmpty()) {
            List<CalendarView.EventRect> eventRects = CalendarView.getEventRects(calendarView);
            // Same reversed hit test as the long press, with a click sound instead of haptic
            // feedback.
            Collections.reverse(eventRects);
            for (CalendarView.EventRect eventRect : eventRects) {
                if (eventRect.getRectF() != null
                        && e.getX() > eventRect.getRectF().left
                        && e.getX() < eventRect.getRectF().right
                        && e.getY() > eventRect.getRectF().top
                        && e.getY() < eventRect.getRectF().bottom) {
                    Function1<CalendarView.Event, Unit> eventClickListener = calendarView.getEventClickListener();
                    if (eventClickListener != null) {
                        eventClickListener.invoke(eventRect.getEvent());
                    }
                    calendarView.playSoundEffect(SoundEffectConstants.CLICK);
                    // Returning after the first hit keeps an event tap from also reaching the
                    // empty-slot listener.
                    return super.onSingleTapConfirmed(e);
                }
            }
        }
        // The threshold excludes the time column on the left and the header band. For example, a
        // 40px header, 10px padding and 5px margin make only y above 65 count as a slot.
        if (e.getX() > CalendarView.getHeaderColumnWidth(calendarView)
                && e.getY() > CalendarView.getHeaderHeight(calendarView) + CalendarView.getHeaderRowPadding(calendarView) * 2
                + CalendarView.getHeaderMarginBottom(calendarView)) {
            Calendar calendar = CalendarView.getTimeFromPoint(calendarView, e.getX(), e.getY());
            if (calendar != null) {
                calendarView.playSoundEffect(SoundEffectConstants.CLICK);
                Function1<Calendar, Unit> emptyViewClickListener = calendarView.getEmptyViewClickListener();
                if (emptyViewClickListener != null) {
                    emptyViewClickListener.invoke(calendar);
                }
            }
        }
        return super.onSingleTapConfirmed(e);
    }
}
