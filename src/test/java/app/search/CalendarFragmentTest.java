/*
 * Opens the program screen's calendar view, finds the day page on screen, draws it into an
 * off-screen bitmap and reads back the event rectangles the view computed. It checks that each
 * session is drawn under its room's marker, in order. It then taps the centre of one session's
 * rectangle and checks that the details activity was started with that session's ID. The helpers
 * reach into CalendarView through a private static method and synthetic touch events.
 */
package app.search;

import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.chooseInDialog;
import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.event.Session2;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.ProgramActivity;
import com.drareren.fenvebex.jni2023.activities.ProgramActivityTest;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;
import com.drareren.fenvebex.jni2023.ui.widgets.CalendarView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /** The calendar of the day page the overview shows. */
    private static CalendarView shownCalendar(ProgramActivity activity) {
        // The overview hosts its day pages as child fragments; the first page that is menu-visible
        // and already has a view is taken as the one shown.
        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment page : overview.getChildFragmentManager().getFragments()) {
            if (page instanceof CalendarFragment && page.isMenuVisible() && page.getView() != null) {
                return (CalendarView) page.getView();
            }
        }
        // null while no page is laid out, which the caller's await treats as not ready.
        return null;
    }

    /** The events as the calendar drew them, with where they are on screen. */
    @SuppressWarnings("unchecked")
    private static List<CalendarView.EventRect> drawnEvents(CalendarView calendar) throws Exception {
        // The view is drawn into a bitmap of its own size before the rectangles are read;
        // Bitmap.createBitmap rejects a zero width or height, so the caller waits for a laid-out
        // calendar first.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // getEventRects is static and takes the view as its argument, which is why invoke gets a
        // null receiver.
        Method rects = CalendarView.class.getDeclaredMethod("getEventRects", CalendarView.class);
        rects.setAccessible(true);
        // The result is copied into a new list that the test owns.
        return new ArrayList<>((List<CalendarView.EventRect>) rects.invoke(null, calendar));
    }

    private static void tap(CalendarView calendar, float x, float y) {
        // Down and up share one down time and one point and are 50 ms apart in event time, a short
        // press with no movement that the view can take as a tap.
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDaysSessionsByRoomOpenTheirDetailsWhenTapped() throws Exception {
        ProgramActivity activity = ProgramActivityTest.launch();
        await(() -> activity.getViewModel().getMeetingsLiveData().getValue() != null
                && activity.getViewModel().getMeetingsLiveData().getValue().size() == 3);
        activity.findViewById(R.id.imageViewActionBarProgramMenu).performClick();
        // Entry 1 of the menu dialog opens the calendar view; the await below waits for a shown
        // page with a positive width, because drawing and tapping need a laid-out view.
        chooseInDialog(1);
        CalendarView calendar = await(() -> {
            CalendarView shown = shownCalendar(activity);
            return shown != null && shown.getWidth() > 0 ? shown : null;
        });
        // the header and today colours follow the settings' top colour
        await(() -> calendar.getTodayBackgroundColor() == Color.parseColor("#0D47A1"));

        List<String> drawn = new ArrayList<>();
        RectF vaccines = null;
        // Each rectangle's event carries its Session2 as data and its room as marker; the pairs
        // are collected in drawing order, and the rectangle of session "2" is kept for the tap.
        for (CalendarView.EventRect rect : drawnEvents(calendar)) {
            Session2 session = (Session2) rect.getEvent().getData();
            drawn.add(session.getIdValue() + " " + rect.getEvent().getMarker().getNameValue());
            if (session.getIdValue().equals("2")) {
                vaccines = rect.getRectF();
            }
        }
        // Session 1 in Amphitheatre A, then session 2 in Room B.
        assertEquals(List.of("1 Amphitheatre A", "2 Room B"), drawn);

        tap(calendar, vaccines.centerX(), vaccines.centerY());
        // getNextStartedActivity answers null until the tap has started an activity, so await
        // retries until it does.
        Intent details = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the tapped session's ID under key-session.
        assertEquals("2", details.getStringExtra("key-session"));
    }
}
