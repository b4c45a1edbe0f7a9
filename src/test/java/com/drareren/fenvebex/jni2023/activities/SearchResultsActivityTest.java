/*
 * Robolectric tests of keyword search, both on its results screen and in the home screen's
 * suggestion box. download() runs the same worker chain as the sync and must finish before the
 * results are checked. The exception is the rotation test, which shows that results follow a
 * download ending after the screen opens. results() opens SearchResultsActivity with the keyword
 * extra and returns its ViewPager. awaitPage polls one page of that pager until its list shows
 * exactly the expected rows. In these tests page 0 holds sessions and page 3 holds abstracts, out
 * of four pages.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadAbstractsWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadBravanoWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadFacultiesWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks the tree depth-first and appends the text of every non-empty TextView to texts, then
     * returns that same list. Empty labels are skipped so that blank fields never count as
     * matches.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Waits until the results page lists these rows, one holding each text. */
    private static void awaitPage(ViewPager pager, int position, List<String> rows) throws Exception {
        await(() -> {
            // The adapter is asked for the fragment at that position. Its view is null until the
            // fragment has been created, so the poll simply tries again.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
            ViewGroup list = page == null ? null : page.findViewById(R.id.listRecyclerView);
            // The row count must match exactly, not just the texts. For example, if two titles are
            // expected and a third row appears, the check fails even though both titles are
            // present.
            return list != null && list.getChildCount() == rows.size() && texts(list, new ArrayList<>()).containsAll(rows);
        });
    }

    /** The event's sessions, speakers, exhibitors and abstracts, downloaded as the home screen's sync does. */
    private void download() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        // The abstracts request is kept so its ID can be awaited. Because each then() step runs
        // only after the previous one succeeds, its success means the whole chain succeeded.
        OneTimeWorkRequest abstracts = DownloadAbstractsWorker.Companion.buildRequest(true, true);
        workManager.beginWith(DownloadSessionsWorker.Companion.createWorkRequest(true, true))
                .then(DownloadFacultiesWorker.Companion.createWorkRequest(true, true))
                .then(DownloadBravanoWorker.Companion.createWorkRequest(true, true)).then(abstracts).enqueue();
        // get() blocks on the WorkInfo future. A chain that fails never reaches SUCCEEDED, so the
        // wait ends only through await's own limit.
        await(() -> workManager.getWorkInfoById(abstracts.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
    }

    private ViewPager results(String keyword) {
        Intent intent = new Intent(app, SearchResultsActivity.class).putExtra("key-keyword", keyword);
        // setup() takes the activity through create, start and resume, so the pager exists when it
        // is looked up.
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get().findViewById(R.id.viewPager);
    }

    @Test
    public void aSpeakersNameFindsTheSessionsTheyChair() throws Exception {
        download();
        // The keyword is a speaker's surname, which appears in neither title. Both sessions are
        // listed because they are matched through who chairs them.
        awaitPage(results("Dubois"), 0, List.of("Vaccines: what is new this year", "Free communications"));
    }

    @Test
    public void anAccentedWordFindsTheAbstractsThatHoldItWithoutAccents() throws Exception {
        download();
        // Neither title holds the keyword, so both matches come from the abstracts' other text,
        // which is compared without accents.
        awaitPage(results("résistance"), 3, List.of("O-01 - Carbapenemase-producing Enterobacterales in intensive care units, 2019-2022",
                "O-03 - Seven-day antibiotic courses for uncomplicated pyelonephritis"));
    }

    @Test
    public void aPullToRefreshEndsWhenTheRefreshedResultsArrive() throws Exception {
        download();
        ViewPager pager = results("anti");
        awaitPage(pager, 0, List.of("Opening lecture: antimicrobial resistance in 2023"));
        // The page fragment's root view is the SwipeRefreshLayout itself.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView();
        // The fragment's refresh listener is private, so it is read by reflection and called as a
        // real swipe would call it. setRefreshing(true) comes first to mirror the spinner that a
        // swipe shows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
        // The refresh must switch the spinner off once new results arrive, and the same row must
        // still be listed afterwards.
        await(() -> !swipeRefresh.isRefreshing());
        awaitPage(pager, 0, List.of("Opening lecture: antimicrobial resistance in 2023"));
    }

    @Test
    public void afterARotationTheAbstractsFoundFollowTheDownload() throws Exception {
        Intent intent = new Intent(app, SearchResultsActivity.class).putExtra("key-keyword", "pyelonephritis");
        // recreate() destroys and rebuilds the activity, as a rotation would, before any data
        // exists. The pager is taken from the rebuilt instance.
        ViewPager pager = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().recreate().get().findViewById(R.id.viewPager);
        download();
        // The rebuilt screen must pick up abstracts that were downloaded after it opened.
        awaitPage(pager, 3, List.of("O-03 - Seven-day antibiotic courses for uncomplicated pyelonephritis"));
    }

    @Test
    public void theHomeSearchSuggestsFromThreeCharactersAndASubmitShowsTheResultsBySection() throws Exception {
        // the event's data, then the home screen, whose own downloads finish before the search
        download();
        WorkManager workManager = WorkManager.getInstance(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            // The home screen enqueues its own unique work under this name. The test waits until
            // every step is finished, whether succeeded, failed or cancelled, so that those
            // downloads cannot race with the search.
            List<WorkInfo> chain = workManager.getWorkInfosForUniqueWork("update-reference-work").get();
            return !chain.isEmpty() && chain.stream().allMatch(info -> info.getState().isFinished());
        });

        EditText input = main.findViewById(R.id.editTextSearch);
        View suggestions = main.findViewById(R.id.expandableLayoutSearchSuggestions);
        input.setText("anti");
        // Four characters reach the three-character threshold, so the suggestion panel expands.
        await(() -> suggestions.getVisibility() == View.VISIBLE);
        View list = main.findViewById(R.id.recyclerViewSearchSuggestions);
        // Suggestions are grouped under section headers such as "Programme" and "Abstracts", and
        // each header sits alongside its matches.
        await(() -> texts(list, new ArrayList<>()).containsAll(List.of("Programme", "Opening lecture: antimicrobial resistance in 2023",
                "Abstracts", "O-03 - Seven-day antibiotic courses for uncomplicated pyelonephritis")));

        // fewer than three characters collapse the suggestions; an empty submit is ignored
        input.setText("an");
        // Two characters are below the threshold and collapse the panel again.
        await(() -> suggestions.getVisibility() == View.GONE);
        input.setText("");
        // An empty search action must start nothing, which is checked after the looper has idled.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        input.setText("anti");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result is read without polling, so a valid submit has to start SearchResultsActivity
        // synchronously, carrying the keyword as is.
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("anti", results.getStringExtra("key-keyword"));

        Activity activity = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The four sections each become one pager page.
        assertEquals(4, pager.getAdapter().getCount());
        awaitPage(pager, 0, List.of("Opening lecture: antimicrobial resistance in 2023"));
        awaitPage(pager, 3, List.of("O-01 - Carbapenemase-producing Enterobacterales in intensive care units, 2019-2022",
                "O-03 - Seven-day antibiotic courses for uncomplicated pyelonephritis"));
    }
}
