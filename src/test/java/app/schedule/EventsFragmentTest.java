/*
 * Drives the program screen into its events view at a fixed Joda clock and checks what the
 * running-now and later-today sections show. It then moves the clock, simulates a pull-to-refresh
 * and checks that each section falls back to its hint and the spinner stops. The helpers read a
 * section as either its visible hint text or the titles in its list, so one list comparison covers
 * both states.
 */
package app.schedule;

import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.awaitEquals;
import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.chooseInDialog;
import static com.drareren.fenvebex.jni2023.activities.ProgramActivityTest.texts;
import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.ProgramActivity;
import com.drareren.fenvebex.jni2023.activities.ProgramActivityTest;

import java.lang.reflect.Field;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsFragmentTest {

    /**
     * DateTimeUtils holds the fixed millis statically, so without this reset the clock set in a
     * test would carry into every later test run in the same JVM.
     */
    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Returns a one-element list with the hint's text when the hint view is shown, otherwise the
     * textViewTitle texts of the list's rows; an empty section with a visible hint therefore reads
     * as its hint.
     */
    private static List<String> shown(ProgramActivity activity, int list, int hint) {
        View hintView = activity.findViewById(hint);
        return hintView.isShown() ? List.of(((android.widget.TextView) hintView).getText().toString())
                : texts(activity.findViewById(list), R.id.textViewTitle);
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    private static void pull(SwipeRefreshLayout swipeRefresh) throws Exception {
        // The refresh listener is a private field of SwipeRefreshLayout, reached by reflection; a
        // different field name makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on before onRefresh is called, so the final assertFalse shows
        // the fragment's refresh handling switched it off.
        swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }

    @Test
    public void sessionsRunningNowAndStartingLaterToday() throws Exception {
        // the programme's first day, 09:30: the opening lecture runs, the vaccines session comes
        // later that day; the next day's session is neither
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2023, 6, 14, 9, 30).getMillis());
        ProgramActivity activity = ProgramActivityTest.launch();
        // The three meetings must be loaded before switching views, or the sections would be
        // computed from no data.
        await(() -> activity.getViewModel().getMeetingsLiveData().getValue() != null
                && activity.getViewModel().getMeetingsLiveData().getValue().size() == 3);
        activity.findViewById(R.id.imageViewActionBarProgramMenu).performClick();
        // Choosing entry 2 of the menu dialog should put an EventsFragment in the container; the
        // next await holds until it does.
        chooseInDialog(2);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof EventsFragment);
        awaitEquals(List.of("Opening lecture: antimicrobial resistance in 2023"),
                () -> shown(activity, R.id.recyclerViewCurrentEvents, R.id.textViewCurrentEventsErrorHint));
        awaitEquals(List.of("Vaccines: what is new this year"),
                () -> shown(activity, R.id.recyclerViewUpcomingEvents, R.id.textViewUpcomingEventsErrorHint));

        // 13:00, pulled to refresh: nothing runs or starts later, each section shows its hint,
        // and the spinner stops
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2023, 6, 14, 13, 0).getMillis());
        // The fragment's root view is cast directly to SwipeRefreshLayout, so the layout must keep
        // it as the root.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).requireView();
        pull(swipeRefresh);
        awaitEquals(List.of("No session is running now"),
                () -> shown(activity, R.id.recyclerViewCurrentEvents, R.id.textViewCurrentEventsErrorHint));
        awaitEquals(List.of("No more sessions today"),
                () -> shown(activity, R.id.recyclerViewUpcomingEvents, R.id.textViewUpcomingEventsErrorHint));
        // Checked only after both hints have appeared, so the refresh has already run its course.
        assertFalse(swipeRefresh.isRefreshing());
    }
}
