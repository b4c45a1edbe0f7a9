/*
 * Robolectric tests of the abstracts list screen, driven as a user would drive it. The first test
 * runs the abstracts download to its end and opens the screen. It then types a keyword, picks
 * filters, cancels and taps a row, and after each step reads which abstract numbers the list
 * shows. The second test recreates the activity before the download runs and checks that the
 * filter set still fills in afterwards. Each check polls through await because the list and the
 * filters update asynchronously, and the tall screen qualifier gives the list room to bind every
 * row the helpers read.
 */
package com.drareren.fenvebex.jni2023.activities.abstracts;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.abstracts.details.AbstractDetailsActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadAbstractsWorker;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AbstractActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The rows' titles once the list shows the expected ones. */
    private static List<String> awaitTitles(RecyclerView list, List<String> expected) throws Exception {
        // The supplier gives null while the rows differ from the expected ones and the title list
        // once they match, the same not-yet and done convention the other await suppliers here
        // use.
        return await(() -> {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only the first four characters are kept, so a title text beginning "O-03"
                // reduces to "O-03". A title shorter than four characters would throw
                // StringIndexOutOfBoundsException.
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewAbstractTitle)).getText().toString().substring(0, 4));
            }
            // List equality depends on order, so this checks the row order as well as which rows
            // are shown.
            return titles.equals(expected) ? titles : null;
        });
    }

    /**
     * Marking a filter selected changes only its flag, and the list is refiltered only by the
     * click below. Selections add up across calls, so each call adds to the filters picked before.
     * If no filter has the given name, findFirst().get() throws NoSuchElementException.
     */
    private static void select(SearchView searchView, String name) {
        SearchView.getFilters(searchView).stream().filter(filter -> name.equals(filter.getName())).findFirst().get().setSelected(true);
        searchView.findViewById(R.id.buttonSetFilters).performClick();
    }

    @Test
    public void abstractsAreListedOnceEachThenSearchedFilteredAndResetOnCancel() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(DownloadAbstractsWorker.Companion.buildRequest(true, true));
        // Only the first work info under the tag is read, so this expects the single enqueued
        // download to be the one the tag finds.
        await(() -> workManager.getWorkInfosByTag("DownloadAbstractsWorker-Tag").get().get(0).getState().isFinished());

        Activity activity = Robolectric.buildActivity(AbstractActivity.class,
                new Intent(app, AbstractActivity.class).putExtra("key-title", "Abstracts")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewAbstract);
        // Each of the four downloaded abstracts appears exactly once, in number order.
        awaitTitles(list, List.of("O-01", "O-02", "O-03", "P-01"));

        // a keyword matches texts, types, themes and co-authors: Louis Leroy co-wrote three
        EditText input = activity.findViewById(R.id.editTextSearch);
        input.setText("leroy");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword keeps three of the four abstracts and drops O-03.
        awaitTitles(list, List.of("O-01", "O-02", "P-01"));

        // filters of one field are ORed, fields are ANDed, and the keyword still applies
        SearchView searchView = activity.findViewById(R.id.searchViewAbstract);
        // The filters are built asynchronously. Picking one before all six exist would make select
        // fail to find it.
        await(() -> SearchView.getFilters(searchView).size() == 6);
        select(searchView, "Oral");
        // Oral drops the poster P-01, and O-03 stays out because the keyword still applies.
        awaitTitles(list, List.of("O-01", "O-02"));
        select(searchView, "Vaccination");
        // The theme is a different field from the type, so it is ANDed with Oral and the keyword,
        // which leaves one abstract.
        awaitTitles(list, List.of("O-02"));
        select(searchView, "Antimicrobial resistance");
        // A second theme is ORed with the first one within its field, which brings O-01 back.
        awaitTitles(list, List.of("O-01", "O-02"));

        // cancel drops keyword and filters; a row opens its details
        activity.findViewById(R.id.buttonCancel).performClick();
        // Cancel clears the keyword and all three filters together.
        awaitTitles(list, List.of("O-01", "O-02", "O-03", "P-01"));
        // Child 2 is O-03, so the started intent must carry abstract id "3".
        list.getChildAt(2).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(AbstractDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("key-abstractId"));
    }

    @Test
    public void afterARotationTheFiltersFollowTheAbstractsDownloadedLater() throws Exception {
        ActivityController<AbstractActivity> controller = Robolectric.buildActivity(AbstractActivity.class,
                new Intent(app, AbstractActivity.class).putExtra("key-title", "Abstracts")).setup();
        // The activity is recreated before the download is enqueued, so only the new instance can
        // observe the filters arriving.
        controller.recreate();
        WorkManager.getInstance(app).enqueue(DownloadAbstractsWorker.Companion.buildRequest(true, true));
        SearchView searchView = controller.get().findViewById(R.id.searchViewAbstract);
        await(() -> SearchView.getFilters(searchView).size() == 6);
    }
}
