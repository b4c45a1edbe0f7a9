/*
 * Tests the programme screen. Sessions are grouped into day tabs, a text search keeps only the
 * days with matches, a filter panel narrows the sessions by room, a tap opens a session's details,
 * and the programme menu swaps the fragment for the overview and the "now and next" list. A
 * session stored with today's date adds a tab, and the pager opens on it. The public static
 * helpers poll the UI, read texts and pick dialog items, and awaitEquals reports the last value
 * seen when the wait runs out.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.contacts.DateUtils;
import app.event.Session2;
import app.schedule.EventsFragment;
import app.schedule.OverviewFragment;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The programme screen as the menu opens it; its sessions come from the server through "session-work". */
    public static ProgramActivity launch() {
        // The "key-title" extra matches what the menu passes when it opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class).putExtra("key-title", "Programme");
        return Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
    }

    /** Waits until the value equals the expected one; fails with the last value. */
    public static <T> void awaitEquals(T expected, Callable<T> value) throws Exception {
        // A one-element array lets the lambda store the last value, since a local variable used in
        // a lambda must be effectively final.
        Object[] last = new Object[1];
        try {
            await(() -> {
                last[0] = value.call();
                return expected.equals(last[0]);
            });
        } catch (AssertionError e) {
            // When the wait ends in an AssertionError, this comparison fails with the expected and
            // the last value instead of a bare timeout.
            assertEquals(expected, last[0]);
        }
    }

    /** The texts of the views with this id among the children of the list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must contain a TextView with this id, or the cast or getText throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Picks an item of the list dialog that is showing (MaterialDialog's list). */
    public static void chooseInDialog(int index) throws Exception {
        // The first RecyclerView in the latest dialog's window is taken as the dialog's list. Null
        // keeps the poll going while the dialog is still being built.
        RecyclerView items = await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class));
        // The wait continues until the item at the index exists, so the click does not hit a
        // missing child.
        await(() -> items.getChildCount() > index);
        items.getChildAt(index).performClick();
    }

    /**
     * The search is depth first and checks the view itself before its children, so it returns the
     * first match or null.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> tabs(ProgramActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The list of the day page the pager shows. */
    private static RecyclerView shownDay(ProgramActivity activity) {
        Fragment program = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment page : program.getChildFragmentManager().getFragments()) {
            // This relies on the page the pager shows being the only one marked menu-visible.
            // Pages whose view has not been created are skipped.
            if (page.isMenuVisible() && page.getView() != null) {
                return page.getView().findViewById(R.id.listRecyclerView);
            }
        }
        return null;
    }

    private static List<String> shownTitles(ProgramActivity activity) {
        RecyclerView day = shownDay(activity);
        // An empty list is returned until the shown page exists, which keeps awaitEquals polling.
        return day == null ? List.of() : texts(day, R.id.textViewTitle);
    }

    private static void submit(ProgramActivity activity, String query) {
        EditText search = activity.findViewById(R.id.editTextSearch);
        search.setText(query);
        // The search is submitted through the search editor action, as the keyboard's search key
        // would do.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void sessionsByDayWithSearchFiltersAndTheProgrammeMenu() throws Exception {
        ProgramActivity activity = launch();
        awaitEquals(List.of("14 Jun", "15 Jun"), () -> tabs(activity));
        awaitEquals(List.of("Opening lecture: antimicrobial resistance in 2023", "Vaccines: what is new this year"),
                () -> shownTitles(activity));

        // a text search looks at titles, summaries, rooms and the filters' fields (tags among them)
        submit(activity, "vaccin");
        awaitEquals(List.of("14 Jun", "15 Jun"), () -> tabs(activity));
        awaitEquals(List.of("Vaccines: what is new this year"), () -> shownTitles(activity));
        submit(activity, "plenary");
        // "plenary" leaves one day tab, so days without a match are removed from the tabs.
        awaitEquals(List.of("14 Jun"), () -> tabs(activity));
        // an empty search is not submitted: the last result stays
        submit(activity, "");
        // The tabs still show the previous result, so the empty query did nothing.
        awaitEquals(List.of("14 Jun"), () -> tabs(activity));

        // cancel, then the filter "Room: Amphitheatre A" from the search's filter panel
        activity.findViewById(R.id.buttonCancel).performClick();
        // Cancelling brings both days back.
        awaitEquals(List.of("14 Jun", "15 Jun"), () -> tabs(activity));
        activity.findViewById(R.id.buttonSearch).performClick();
        RecyclerView types = activity.findViewById(R.id.recyclerViewFilterButtons);
        awaitEquals(List.of("Category", "Session type", "Sub-category", "Room", "Keyword"), () -> {
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < types.getChildCount(); i++) {
                labels.add(((TextView) types.getChildAt(i)).getText().toString());
            }
            return labels;
        });
        // The child at index 3 is "Room", per the labels just awaited.
        types.getChildAt(3).performClick();
        RecyclerView items = activity.findViewById(R.id.recyclerViewFilterItems);
        awaitEquals(List.of("Amphitheatre A", "Room B"), () -> {
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < items.getChildCount(); i++) {
                labels.add(((TextView) items.getChildAt(i)).getText().toString());
            }
            return labels;
        });
        // The first item, "Amphitheatre A", is picked and then applied with the set-filters
        // button.
        items.getChildAt(0).performClick();
        activity.findViewById(R.id.buttonSetFilters).performClick();
        awaitEquals(List.of("Opening lecture: antimicrobial resistance in 2023"), () -> shownTitles(activity));
        // With this filter, both day tabs stay while the shown page lists only the matching
        // session.
        awaitEquals(List.of("14 Jun", "15 Jun"), () -> tabs(activity));

        // a tap on a session opens its details
        shownDay(activity).getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The session's id is passed as the String extra "key-session".
        assertEquals("1", details.getStringExtra("key-session"));

        // the programme menu switches to the calendar overview and to "now and next"
        activity.findViewById(R.id.imageViewActionBarProgramMenu).performClick();
        // Menu item 1 opens OverviewFragment and item 2 opens EventsFragment in the same
        // container.
        chooseInDialog(1);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof OverviewFragment);
        activity.findViewById(R.id.imageViewActionBarProgramMenu).performClick();
        chooseInDialog(2);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof EventsFragment);
    }

    @Test
    public void thePagerOpensOnTodaysPage() throws Exception {
        ProgramActivity activity = launch();
        awaitEquals(List.of("14 Jun", "15 Jun"), () -> tabs(activity));
        // Today is formatted with the same year-month-day pattern as the session's date, so the
        // new session falls on today.
        String today = DateUtils.format(new Date(), DateUtils.DatePattern.YYYY_MM_DD.getPattern());
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                Session2 session = new Session2();
                session.setId("99");
                session.setTitle("Today's session");
                session.setDate(today);
                session.setStart("08:00");
                session.setFinish("09:00");
                r.copyToRealmOrUpdate(session);
            });
        }
        // Only today's session is on the shown page, so the pager has moved to the new day.
        awaitEquals(List.of("Today's session"), () -> shownTitles(activity));
        ViewPager pager = activity.findViewById(R.id.viewPagerPrograms);
        // The new day becomes a third tab at index 2, and the pager opens on it.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs(activity).size() == 3);
    }
}
