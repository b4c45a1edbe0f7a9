/*
 * Robolectric tests of the faculty list. After the faculty download the first test checks the name
 * order and the section letters of the adapter's index. It then runs a search that ignores accents
 * and case, cancels it, applies each of the two filters in turn, opens a row, and follows the
 * bottom bar to the programme. The second test recreates the screen before the download and checks
 * that the filters still appear afterwards. names lays the list out at a fixed size so that its
 * rows are bound before they are read.
 */
package com.drareren.fenvebex.jni2023.activities.faculty;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import adapters.IndexedAdapter;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.ProgramActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadFacultiesWorker;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacultyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The names the list shows, top down. */
    private static List<String> names(RecyclerView list) {
        // Without a measure and layout pass the list has no child views to read.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewFacultyFullName)).getText().toString());
        }
        return names;
    }

    private static void awaitNames(RecyclerView list, String... expected) throws Exception {
        // If await gives up with an AssertionError, the comparison is repeated with assertEquals
        // so that the failure shows both lists.
        try {
            await(() -> names(list).equals(List.of(expected)));
        } catch (AssertionError e) {
            assertEquals(List.of(expected), names(list));
        }
    }

    @Test
    public void speakersAreListedByNameWithTheirIndexSearchedFilteredAndOpened() throws Exception {
        DownloadFacultiesWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        awaitWork("faculty-work");
        Activity activity = Robolectric.buildActivity(FacultyActivity.class,
                new Intent(app, FacultyActivity.class).putExtra("key-title", "Faculty")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewFaculty);
        IndexedAdapter adapter = (IndexedAdapter) list.getAdapter();
        awaitNames(list, "Benali, Amina", "Dubois, Pierre", "Martin, Claire");
        // The sections are the first letters of the sorted names, one for each distinct letter.
        assertArrayEquals(new String[] {"B", "D", "M"}, adapter.getSections());

        // an empty submit is ignored; a name is searched without accents or case
        EditText input = activity.findViewById(R.id.editTextSearch);
        // The search box is still empty, so this submit must change nothing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An upper-case query with a circumflex still matches a name written with neither.
        input.setText("DUBOÎS");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitNames(list, "Dubois, Pierre");
        activity.findViewById(R.id.buttonCancel).performClick();
        awaitNames(list, "Benali, Amina", "Dubois, Pierre", "Martin, Claire");

        // the filters: speakers of a talk, then chairs of a session
        SearchView searchView = activity.findViewById(R.id.searchViewFaculty);
        // The supplier gives null until both filters exist, and then returns the filter list
        // itself.
        List<SearchView.Filter> filters = await(() -> SearchView.getFilters(searchView).size() == 2 ? SearchView.getFilters(searchView) : null);
        assertEquals("Chair", filters.get(1).getName());
        filters.get(0).setSelected(true);
        activity.findViewById(R.id.buttonSetFilters).performClick();
        awaitNames(list, "Benali, Amina", "Dubois, Pierre");
        // Filter 0 is cleared first, so the chair filter is applied alone rather than together
        // with it.
        filters.get(0).setSelected(false);
        filters.get(1).setSelected(true);
        activity.findViewById(R.id.buttonSetFilters).performClick();
        awaitNames(list, "Dubois, Pierre", "Martin, Claire");

        // The first row under the chair filter belongs to the faculty member with id "102".
        list.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(FacultyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("key-faculty"));

        // the bottom bar's buttons open the other lists
        activity.findViewById(R.id.navProgramme).performClick();
        assertEquals(ProgramActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARotationTheFiltersFollowTheDownload() throws Exception {
        ActivityController<FacultyActivity> controller = Robolectric.buildActivity(FacultyActivity.class,
                new Intent(app, FacultyActivity.class).putExtra("key-title", "Faculty")).setup();
        // The recreate comes before the download, so the new instance has to pick up the filters
        // when the data arrives.
        controller.recreate();
        DownloadFacultiesWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        awaitWork("faculty-work");
        SearchView searchView = controller.get().findViewById(R.id.searchViewFaculty);
        await(() -> SearchView.getFilters(searchView).size() == 2);
    }
}
