/*
 * Draws a one-day schedule and turns touch into scrolling, zooming and taps. Callers feed it
 * through setHeaders, setEvents and setHourRange, each of which only stores data and invalidates.
 * onDraw then rebuilds the whole layout from that data plus currentOrigin and hourHeight: it
 * clamps the origin, recomputes the time column width and stores the visible rectangle of every
 * event. The gesture, scale and label helpers reach private state through the static accessors at
 * the bottom, passing the view in, and they see the values left by the last draw.
 */
package com.drareren.fenvebex.jni2023.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.drareren.fenvebex.jni2023.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.event.MapMarker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Calendar of one day: a column per room (the headers), a row per hour of the range, and each
 * event drawn as a rectangle in the column of its marker's name. It scrolls and flings both ways,
 * zooms the hour height with a pinch and reports taps on events.
 */
public class CalendarView extends View {

    /**
     * NONE means no axis has been chosen yet; onTouchEvent and computeScroll reset both directions
     * to NONE.
     */
    public enum Direction {
        NONE, LEFT, RIGHT, VERTICAL
    }

    /**
     * Takes firstHour plus a row index and returns that row's label; onDraw also uses the widest
     * label to size the time column.
     */
    public interface TimeInterpreter {
        String formatHour(int hour);
    }

    /**
     * The constructor stores the Calendar references without copying them, so changing them later
     * moves the event. Only their hour and minute are drawn, and data is kept for callers through
     * getData and never read by the view.
     */
    public static final class Event {
        private final String id;
        private final Calendar start;
        private final Calendar finish;
        private final String name;
        private final String location;
        private final MapMarker marker;
        private final int color;
        private final int textColor;
        private final Object data;

        public Event(String id, Calendar start, Calendar finish, String name, String location,
                     MapMarker marker, int color, int textColor, Object data) {
            this.id = id;
            this.start = start;
            this.finish = finish;
            this.name = name;
            this.location = location;
            this.marker = marker;
            this.color = color;
            this.textColor = textColor;
            this.data = data;
        }

        public MapMarker getMarker() {
            return marker;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * An event and the part of it on screen at the last draw; null when it is not shown.
     */
    public static final class EventRect {
        private final Event event;
        /**
         * Written only by onDraw: it is reset to null for every event each frame and then set to
         * the part on screen, which is smaller than the drawn rectangle when the event is partly
         * scrolled off.
         */
        private RectF rectF;

        EventRect(Event event) {
            this.event = event;
        }

        public Event getEvent() {
            return event;
        }

        public RectF getRectF() {
            return rectF;
        }
    }

    // Rooms shown side by side before the columns scroll
    private static final int VISIBLE_COLUMNS = 3;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    /**
     * Asked for every row's label on every draw.
     */
    private final TimeInterpreter timeInterpreter = new TimeLabelFormatter(this);
    /**
     * A scroll offset in pixels; onDraw clamps both coordinates between the content's negative
     * extent and zero.
     */
    private final PointF currentOrigin = new PointF(0f, 0f);
    /**
     * The axis that a scroll or fling locked onto; it goes back to NONE on a new touch, at the end
     * of a plain drag and when a fling ends.
     */
    private Direction currentScrollDirection = Direction.NONE;
    private Direction currentFlingDirection = Direction.NONE;
    private boolean zooming;
    /**
     * Set through setDragging; on ACTION_UP it tells a plain drag, which frees the scroll axis,
     * from one that turned into a fling.
     */
    private boolean dragging;
    private final boolean fixedScrolling = true;
    private final boolean horizontalFlingEnabled = true;
    private final boolean verticalFlingEnabled = true;
    private final float xScrollingSpeed = 1f;
    private final int scaledTouchSlop;

    private List<EventRect> eventRects = new ArrayList<>();
    private List<String> headers = new ArrayList<>();
    // The day shown, taken from the first event
    private Calendar day = Calendar.getInstance();
    /**
     * The rows cover firstHour through firstHour + hourCount - 1, so the default is 0 to 23.
     */
    private int firstHour = 0;
    private int hourCount = 24;

    private int hourHeight;
    private final int minHourHeight;
    private final int maxHourHeight;
    private final int headerHeight;
    private final int headerRowPadding;
    private final int headerMarginBottom;
    private final int timeTextHeight;
    private final int eventPadding;
    /**
     * Recomputed at the start of every onDraw from the widest label; it is 0 before the first
     * draw, so getColumnWidth and timeFromPoint then use the full width.
     */
    private float headerColumnWidth;

    private final TextPaint timeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint headerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint eventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerColBackgroundPaint = new Paint();
    private final Paint headerRowBackgroundPaint = new Paint();
    private final Paint dayBackgroundPaint = new Paint();
    private final Paint todayBackgroundPaint = new Paint();
    private final Paint separatorPaint = new Paint();
    private final Paint eventBackgroundPaint = new Paint();
    private int todayBackgroundColor;
    private final int eventTextColor = Color.WHITE;

    /**
     * Handed out through the getters below; each may be null, and this class never calls them
     * itself.
     */
    private Function1<Event, Unit> eventClickListener;
    private Function1<Event, Unit> eventLongPressListener;
    private Function1<Calendar, Unit> emptyViewClickListener;
    private Function1<Calendar, Unit> emptyViewLongPressListener;

    /**
     * Sizes are converted from dp and sp once here. The colour setters run last because each one
     * also picks a text paint's colour to match its background.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new CalendarGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        scroller = new OverScroller(context);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        hourHeight = dp(60);
        minHourHeight = dp(20);
        maxHourHeight = dp(250);
        headerRowPadding = dp(8);
        headerMarginBottom = dp(4);
        eventPadding = dp(4);

        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        timeTextPaint.setTextSize(sp(12));
        timeTextPaint.setTextAlign(Paint.Align.RIGHT);
        headerTextPaint.setTextSize(sp(14));
        headerTextPaint.setTextAlign(Paint.Align.CENTER);
        headerTextPaint.setFakeBoldText(true);
        eventTextPaint.setTextSize(sp(12));
        // Rounded up so the stored row height is never shorter than the font's ascent plus
        // descent.
        timeTextHeight = (int) Math.ceil(timeTextPaint.descent() - timeTextPaint.ascent());
        headerHeight = (int) Math.ceil(headerTextPaint.descent() - headerTextPaint.ascent());
        setHeaderColBackgroundColor(primary);
        setHeaderRowBackgroundColor(primary);
        setTodayBackgroundColor(primary);
        dayBackgroundPaint.setColor(Color.WHITE);
        separatorPaint.setColor(ContextCompat.getColor(context, R.color.divider_color));
    }

    /**
     * Rounds to whole pixels, so 60 at density 2.625 gives 157.5, which rounds to 158.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Kept as a float because it only feeds text sizes, which also follow the user's font scale.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    // Dark text on light backgrounds, white text on dark ones
    private static int textColorOn(int background) {
        // Relative luminance runs from 0 for black to 1 for white; pure red is about 0.21 and gets
        // white text, yellow about 0.93 and gets black.
        return ColorUtils.calculateLuminance(background) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public int getTodayBackgroundColor() {
        return todayBackgroundColor;
    }

    /**
     * Tints the background of the day when the day shown is today; events without a colour of
     * their own are given this colour by CalendarFragment.
     */
    public void setTodayBackgroundColor(int color) {
        todayBackgroundColor = color;
        // Only the paint gets alpha 0x20 of 0xFF, about 12.5%, so the lines and events stay
        // readable; the getter still returns the opaque colour.
        todayBackgroundPaint.setColor(ColorUtils.setAlphaComponent(color, 0x20));
        invalidate();
    }

    public int getEventTextColor() {
        return eventTextColor;
    }

    public void setHeaderColBackgroundColor(int color) {
        headerColBackgroundPaint.setColor(color);
        // The time labels sit on this background, so their colour is recomputed with it.
        timeTextPaint.setColor(textColorOn(color));
        invalidate();
    }

    public void setHeaderRowBackgroundColor(int color) {
        headerRowBackgroundPaint.setColor(color);
        headerTextPaint.setColor(textColorOn(color));
        invalidate();
    }

    /**
     * Shows the hours from the one holding startMinutes to the one holding endMinutes, both in
     * minutes of the day: 510 to 1065 gives the rows 8:00 to 17:00.
     */
    public void setHourRange(int startMinutes, int endMinutes) {
        firstHour = startMinutes / 60;
        // Adding 59 before dividing rounds the end up to a whole hour: with a start of 480, an end
        // of 1020 gives 9 rows ending on the 17:00 line while 1021 gives 10. max keeps one row
        // when the end is not after the start.
        hourCount = Math.max(1, (endMinutes + 59) / 60 - firstHour);
        invalidate();
    }

    /**
     * Wraps each event in a new EventRect, so rectangles from the old list are dropped and none
     * exist until the next draw. An empty list keeps the previous day.
     */
    public void setEvents(List<Event> events) {
        List<EventRect> rects = new ArrayList<>();
        for (Event event : events) {
            rects.add(new EventRect(event));
        }
        eventRects = rects;
        if (!events.isEmpty()) {
            // Cloned so later changes to the event's Calendar don't move the day; isToday reads
            // only its date, and timeFromPoint overwrites its time fields.
            day = (Calendar) events.get(0).start.clone();
        }
        invalidate();
    }

    /**
     * One column per header, in this order; an event goes to the column of its marker's name.
     */
    public void setHeaders(List<String> headers) {
        // Copied so later changes to the caller's list don't shift the columns. With duplicate
        // names, indexOf sends every matching event to the first of them.
        this.headers = new ArrayList<>(headers);
        invalidate();
    }

    /**
     * Scrolls vertically so that the given hour of the day is the top row, or as close to it as
     * the range allows.
     */
    public void scrollTo(int hour, boolean animated) {
        // Negative because showing later hours moves the origin up: with firstHour 8 and
        // hourHeight 150, hour 10 gives -300. Hours outside the range are not checked here, and
        // onDraw clamps the result.
        int target = -(hour - firstHour) * hourHeight;
        // Stops any running fling first, so that computeScroll doesn't overwrite the new target
        // with the fling's offsets.
        scroller.forceFinished(true);
        if (animated) {
            // Moves only y, starting from the current origin; computeScroll copies each step into
            // currentOrigin.
            scroller.startScroll((int) currentOrigin.x, (int) currentOrigin.y, 0,
                    target - (int) currentOrigin.y);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            currentOrigin.y = target;
            invalidate();
        }
    }

    public Function1<Event, Unit> getEventClickListener() {
        return eventClickListener;
    }

    public void setEventClickListener(Function1<Event, Unit> eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    public Function1<Event, Unit> getEventLongPressListener() {
        return eventLongPressListener;
    }

    public Function1<Calendar, Unit> getEmptyViewClickListener() {
        return emptyViewClickListener;
    }

    public Function1<Calendar, Unit> getEmptyViewLongPressListener() {
        return emptyViewLongPressListener;
    }

    /**
     * When true, a scroll or fling moves only along the axis its first movement chose.
     */
    public boolean getFixedScrolling() {
        return fixedScrolling;
    }

    private float getHeaderBottom() {
        // The header text with padding above and below, plus the margin under it; the header
        // background drawn in onDraw covers all of this except the margin.
        return headerHeight + headerRowPadding * 2 + headerMarginBottom;
    }

    // y of the first hour line when the view is not scrolled
    private float getGridTop() {
        // The half label height below the header leaves room for the first label, which is centred
        // on its line, so the header doesn't cut it.
        return getHeaderBottom() + timeTextHeight / 2f;
    }

    private float getColumnWidth() {
        // Splits the width right of the time column among at most VISIBLE_COLUMNS rooms. With 5
        // headers, a 1080 px view and a 120 px time column, each column is 320 px and the last two
        // are reached by scrolling; with no headers it divides by 1, not 0.
        return (getWidth() - headerColumnWidth) / Math.max(1, Math.min(headers.size(), VISIBLE_COLUMNS));
    }

    private static int minutesOfDay(Calendar time) {
        // Ignores the date and the seconds, so 14:45 gives 885; an event that ends after midnight
        // gets a finish before its start and is not drawn.
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    private boolean isToday() {
        Calendar now = Calendar.getInstance();
        // Only the year and the day of the year are compared, so any time on the same date counts
        // as today.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The labels come first because the widest one sets the time column width, and every x
        // position below depends on it.
        String[] labels = new String[hourCount];
        float labelWidth = 0f;
        for (int i = 0; i < hourCount; i++) {
            labels[i] = timeInterpreter.formatHour(firstHour + i);
            labelWidth = Math.max(labelWidth, timeTextPaint.measureText(labels[i]));
        }
        headerColumnWidth = labelWidth + headerRowPadding * 2;
        float headerBottom = getHeaderBottom();
        float gridTop = getGridTop();
        float columnWidth = getColumnWidth();
        int width = getWidth();
        int height = getHeight();

        // Keep the origin inside the content
        float minX = Math.min(0f, width - headerColumnWidth - columnWidth * headers.size());
        // minX and minY are how far left and up the content can move, and they are 0 when the
        // content fits the view: a 1080 px height, a grid top of 60 and 10 rows of 150 px give
        // minY = 1080 - 60 - 1500 = -480.
        float minY = Math.min(0f, height - gridTop - hourHeight * hourCount);
        // Clamping here corrects any overshoot left by a scroll, a fling, a zoom or scrollTo.
        currentOrigin.x = Math.max(minX, Math.min(0f, currentOrigin.x));
        currentOrigin.y = Math.max(minY, Math.min(0f, currentOrigin.y));

        canvas.drawRect(0f, 0f, width, height, dayBackgroundPaint);
        canvas.save();
        // The clip keeps the grid and the events out of the time column and the header, which are
        // drawn over them afterwards.
        canvas.clipRect(headerColumnWidth, headerBottom, width, height);
        if (isToday()) {
            canvas.drawRect(headerColumnWidth, headerBottom, width, height, todayBackgroundPaint);
        }
        // The <= draws hourCount + 1 lines, so the last row has a bottom edge.
        for (int i = 0; i <= hourCount; i++) {
            float y = gridTop + currentOrigin.y + i * hourHeight;
            canvas.drawLine(headerColumnWidth, y, width, y, separatorPaint);
        }
        // Starting at 1 draws only the right edge of each column; the edge of the time column
        // serves as the left edge of the first.
        for (int i = 1; i <= headers.size(); i++) {
            float x = headerColumnWidth + currentOrigin.x + i * columnWidth;
            canvas.drawLine(x, headerBottom, x, height, separatorPaint);
        }
        for (EventRect eventRect : eventRects) {
            Event event = eventRect.event;
            // An event with no marker, or with a marker name that matches no header, gets column
            // -1 and is skipped.
            int column = event.marker != null ? headers.indexOf(event.marker.getNameValue()) : -1;
            // Cleared before any early exit, so a rectangle from an earlier frame never stays on
            // an event that is no longer drawn.
            eventRect.rectF = null;
            if (column < 0) {
                continue;
            }
            float left = headerColumnWidth + currentOrigin.x + column * columnWidth;
            // The offset from firstHour in minutes times hourHeight / 60: with firstHour 8 and
            // hourHeight 120, a 9:30 start is 90 minutes down, 180 px below the grid top. The 1 px
            // insets keep the event off the grid lines.
            RectF rect = new RectF(left + 1,
                    gridTop + currentOrigin.y + (minutesOfDay(event.start) - firstHour * 60) * hourHeight / 60f + 1,
                    left + columnWidth - 1,
                    gridTop + currentOrigin.y + (minutesOfDay(event.finish) - firstHour * 60) * hourHeight / 60f - 1);
            RectF visible = new RectF(rect);
            // Events with zero or negative size, and events wholly outside the grid area, are
            // skipped; intersect also trims visible to the part on screen.
            if (rect.width() <= 0 || rect.height() <= 0
                    || !visible.intersect(headerColumnWidth, headerBottom, width, height)) {
                continue;
            }
            // Only the clipped part on screen is recorded, not the full rectangle.
            eventRect.rectF = visible;
            eventBackgroundPaint.setColor(event.color);
            canvas.drawRect(rect, eventBackgroundPaint);
            // Text is laid out only when the rectangle is wider than its padding on both sides;
            // the clip below cuts long text at the event's edge instead of letting it spill into
            // others.
            int textWidth = (int) (rect.width() - eventPadding * 2);
            if (textWidth > 0) {
                eventTextPaint.setColor(event.textColor);
                // The name and location are joined with no separator, and a null part counts as
                // empty.
                String text = (event.name != null ? event.name : "") + (event.location != null ? event.location : "");
                // A new StaticLayout is built for each event on every frame, wrapping the text to
                // textWidth.
                StaticLayout layout = StaticLayout.Builder
                        .obtain(text, 0, text.length(), eventTextPaint, textWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build();
                canvas.save();
                canvas.clipRect(rect);
                canvas.translate(rect.left + eventPadding, rect.top + eventPadding);
                layout.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();

        // Time column
        canvas.save();
        canvas.clipRect(0f, headerBottom, headerColumnWidth, height);
        canvas.drawRect(0f, headerBottom, headerColumnWidth, height, headerColBackgroundPaint);
        for (int i = 0; i < hourCount; i++) {
            // Adding half the text height and subtracting the descent centres each label on its
            // hour line; the labels follow the vertical scroll only.
            float y = gridTop + currentOrigin.y + i * hourHeight + timeTextHeight / 2f - timeTextPaint.descent();
            canvas.drawText(labels[i], headerColumnWidth - headerRowPadding, y, timeTextPaint);
        }
        canvas.restore();

        // Header row with the room names
        canvas.drawRect(0f, 0f, width, headerHeight + headerRowPadding * 2, headerRowBackgroundPaint);
        // The header background ends above headerMarginBottom, so the margin shows the day
        // background; the names are clipped to the area right of the time column.
        canvas.save();
        canvas.clipRect(headerColumnWidth, 0f, width, headerBottom);
        // The ascent is negative, so subtracting it puts the baseline one text height above the
        // baseline below the top padding, that is, one padding below the top plus the text's
        // height above the baseline.
        float baseline = headerRowPadding - headerTextPaint.ascent();
        for (int i = 0; i < headers.size(); i++) {
            // Names wider than the column minus its padding are cut with an ellipsis; the headers
            // follow the horizontal scroll only.
            CharSequence name = TextUtils.ellipsize(headers.get(i), headerTextPaint,
                    columnWidth - headerRowPadding * 2, TextUtils.TruncateAt.END);
            float x = headerColumnWidth + currentOrigin.x + i * columnWidth + columnWidth / 2;
            canvas.drawText(name, 0, name.length(), x, baseline, headerTextPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch stops a running fling and lets the new gesture choose its own direction
            scroller.forceFinished(true);
            currentScrollDirection = Direction.NONE;
            currentFlingDirection = Direction.NONE;
        }
        // Every event goes to both detectors, the scale detector first; the return value is the
        // gesture detector's alone.
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // After a drag that did not become a fling the axis is freed for the next gesture;
            // during a fling it stays until computeScroll sees the fling end.
            if (dragging && currentFlingDirection == Direction.NONE) {
                currentScrollDirection = Direction.NONE;
            }
            dragging = false;
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, its position is copied into the origin and another frame is
        // requested. The first call after a fling ends clears both directions, while an animated
        // scrollTo sets no fling direction and clears nothing.
        if (scroller.computeScrollOffset()) {
            // The scroller's values can lie outside the content, and onDraw clamps them.
            currentOrigin.x = scroller.getCurrX();
            currentOrigin.y = scroller.getCurrY();
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (currentFlingDirection != Direction.NONE) {
            currentFlingDirection = Direction.NONE;
            currentScrollDirection = Direction.NONE;
        }
    }

    /**
     * The time of the day shown at this point of the grid, or null outside the columns and hours.
     */
    private Calendar timeFromPoint(float x, float y) {
        // The column is fractional, and a point left of the time column or at or past the last
        // column returns null. For example, hourHeight 120 and a point 150 px below the grid top
        // give 75 minutes.
        float column = (x - headerColumnWidth - currentOrigin.x) / getColumnWidth();
        float minutes = (y - getGridTop() - currentOrigin.y) * 60f / hourHeight;
        if (x <= headerColumnWidth || column >= headers.size() || minutes < 0 || minutes >= hourCount * 60) {
            return null;
        }
        Calendar time = (Calendar) day.clone();
        // Setting the hour to firstHour and the minute to the whole offset relies on Calendar's
        // default lenient rollover, so 75 minutes from 8:00 becomes 9:15.
        time.set(Calendar.HOUR_OF_DAY, firstHour);
        time.set(Calendar.MINUTE, (int) minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    // State shared with CalendarGestureListener, ScaleListener and TimeLabelFormatter

    static Direction getCurrentScrollDirection(CalendarView view) {
        return view.currentScrollDirection;
    }

    static void setCurrentScrollDirection(CalendarView view, Direction direction) {
        view.currentScrollDirection = direction;
    }

    static Direction getCurrentFlingDirection(CalendarView view) {
        return view.currentFlingDirection;
    }

    static void setCurrentFlingDirection(CalendarView view, Direction direction) {
        view.currentFlingDirection = direction;
    }

    /**
     * Returns the live PointF, so a helper that moves it changes the scroll directly, and onDraw
     * clamps it on the next frame.
     */
    static PointF getCurrentOrigin(CalendarView view) {
        return view.currentOrigin;
    }

    static float getXScrollingSpeed(CalendarView view) {
        return view.xScrollingSpeed;
    }

    static OverScroller getScroller(CalendarView view) {
        return view.scroller;
    }

    static List<EventRect> getEventRects(CalendarView view) {
        // This is the live list; setEvents replaces it rather than changing it, so a reference
        // held across a setEvents call goes stale.
        return view.eventRects;
    }

    static int getHeaderHeight(CalendarView view) {
        return view.headerHeight;
    }

    static int getHeaderRowPadding(CalendarView view) {
        return view.headerRowPadding;
    }

    static int getHeaderMarginBottom(CalendarView view) {
        return view.headerMarginBottom;
    }

    static float getHeaderColumnWidth(CalendarView view) {
        return view.headerColumnWidth;
    }

    static int getHourHeight(CalendarView view) {
        return view.hourHeight;
    }

    static int getHourCount(CalendarView view) {
        return view.hourCount;
    }

    static int getTimeTextHeight(CalendarView view) {
        return view.timeTextHeight;
    }

    static int getScaledTouchSlop(CalendarView view) {
        return view.scaledTouchSlop;
    }

    static Calendar getTimeFromPoint(CalendarView view, float x, float y) {
        return view.timeFromPoint(x, y);
    }

    static boolean isZooming(CalendarView view) {
        return view.zooming;
    }

    static void setZooming(CalendarView view, boolean zooming) {
        view.zooming = zooming;
    }

    static void setDragging(CalendarView view, boolean dragging) {
        view.dragging = dragging;
    }

    /**
     * Sets the hour height, kept between the height that shows the whole range and the maximum;
     * the rows at the top stay in place.
     */
    static void setNewHourHeight(CalendarView view, int hourHeight) {
        // fitting is the height at which all rows just fill the space under the header, so zooming
        // out stops once the whole range is visible: 1080 px, a grid top of 60 and 10 rows give
        // 102. Before layout the height is 0, so fitting is negative and minHourHeight is the
        // floor.
        int fitting = (int) ((view.getHeight() - view.getGridTop()) / view.hourCount);
        int newHeight = Math.max(Math.max(view.minHourHeight, fitting), Math.min(view.maxHourHeight, hourHeight));
        // Scales the offset by the same ratio, so the top hour stays on top: going from 100 to 150
        // px turns -200 into -300. It must run before hourHeight is replaced because it divides by
        // the old height, and nothing here invalidates, so the caller must redraw.
        view.currentOrigin.y = view.currentOrigin.y * newHeight / view.hourHeight;
        view.hourHeight = newHeight;
    }

    static boolean isHorizontalFlingEnabled(CalendarView view) {
        return view.horizontalFlingEnabled;
    }

    static boolean isVerticalFlingEnabled(CalendarView view) {
        return view.verticalFlingEnabled;
    }
}
