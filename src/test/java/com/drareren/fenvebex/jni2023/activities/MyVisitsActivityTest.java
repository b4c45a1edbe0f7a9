/*
 * Tests the "My agenda" screen. A WorkManager chain downloads the sessions and then the abstracts.
 * Session "2" is then bookmarked and presentation 4 approved in Realm, and the screen is opened.
 * The test checks the four tab titles, that the programme page and the abstracts page list exactly
 * those favourites, and that clicking the abstract opens its details with its id. texts() collects
 * non-empty TextView texts depth first. awaitPage() polls a pager page until its list shows the
 * expected texts and nothing more.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Presentation;
import app.event.Session2;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.abstracts.details.AbstractDetailsActivity;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadAbstractsWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSessionsWorker;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVisitsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A TextView with empty text is skipped, and so is any view that is neither a TextView nor a
     * ViewGroup.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The list of the pager's page once it shows these texts. */
    private static RecyclerView awaitPage(ViewPager pager, int position, List<String> expected) throws Exception {
        return await(() -> {
            // The adapter is asked for the fragment at this position on every poll, because the
            // page may not exist yet when the tab is first selected.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            // Until the fragment's view is created, there is no list and the poll continues.
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.listRecyclerView);
            List<String> texts = new ArrayList<>();
            if (list != null) {
                texts(list, texts);
            }
            // containsAll runs first, so with a non-empty expected list a missing list returns
            // null before getChildCount is reached. The child count must equal the expected size,
            // so an extra favourite fails the wait.
            return texts.containsAll(expected) && list.getChildCount() == expected.size() ? list : null;
        });
    }

    @Test
    public void theAgendaHasATabPerSectionEachListingTheFavourites() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        OneTimeWorkRequest abstracts = DownloadAbstractsWorker.Companion.buildRequest(true, true);
        // The abstracts request runs only after the sessions request, so both data sets are in
        // Realm when it succeeds.
        workManager.beginWith(DownloadSessionsWorker.Companion.createWorkRequest(true, true)).then(abstracts).enqueue();
        // Only the last request in the chain is awaited, and it can succeed only if the sessions
        // request before it succeeded.
        await(() -> workManager.getWorkInfoById(abstracts.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Sessions are looked up by a String id and presentations by an int id, so the two
                // literals differ in type.
                r.where(Session2.class).equalTo("id", "2").findFirst().setBookmarkedValue(true);
                r.where(Presentation.class).equalTo("id", 4).findFirst().writeApproved(true);
            });
        }

        MyVisitsActivity activity = Robolectric.buildActivity(MyVisitsActivity.class,
                new Intent(app, MyVisitsActivity.class).putExtra("key-title", "My agenda")).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // There is one tab per section, in this fixed order.
        assertEquals(List.of("PROGRAMME", "INTERVENANTS", "PARTENAIRES", "RÉSUMÉS"), titles);

        ViewPager pager = activity.findViewById(R.id.viewPagerMyVisits);
        awaitPage(pager, 0, List.of("Vaccines: what is new this year"));
        tabs.getTabAt(3).select();
        // Selecting the tab moves the pager to the same index.
        assertEquals(3, pager.getCurrentItem());
        RecyclerView abstractsList = awaitPage(pager, 3, List.of("P-01 - Measles seroprevalence in young adults"));
        abstractsList.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(AbstractDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The abstract id travels as a String, "4", even though the presentation's id is an int.
        assertEquals("4", details.getStringExtra("key-abstractId"));
    }
}
