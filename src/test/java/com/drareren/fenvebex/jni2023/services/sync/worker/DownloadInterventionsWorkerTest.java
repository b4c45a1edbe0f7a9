/*
 * Checks that the interventions worker stores the served list and downloads again only when the
 * interventions timestamp changes. Between runs the test deletes a stored row. If the row stays
 * missing, the worker skipped the download; if it comes back, the worker fetched again. The
 * download helper enqueues the request and polls it by id until it has finished.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

import app.event.Intervention;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadInterventionsWorkerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the request that the update-reference chain builds, and waits for it to end. */
    private WorkInfo download() throws Exception {
        OneTimeWorkRequest request = DownloadInterventionsWorker.Companion.buildRequest(false, true);
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        return await(() -> {
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            // Returning null keeps await polling. The finished info is returned, so a failed run
            // shows up in the state assertion.
            return info.getState().isFinished() ? info : null;
        });
    }

    private static List<String> stored() {
        List<String> interventions = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Sorting by id gives a fixed order for comparison. Each entry joins the session id,
            // code and name.
            for (Intervention intervention : realm.where(Intervention.class).sort("id").findAll()) {
                interventions.add(intervention.getSessionId() + " " + intervention.getCodeValue() + " " + intervention.getNameValue());
            }
        }
        return interventions;
    }

    @Test
    public void interventionsAreStoredAndDownloadedAgainOnlyWhenTheReferenceChanges() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, download().getState());
        List<String> served = List.of(
                "3 O-01 O-01 Carbapenemase-producing Enterobacterales in intensive care units, 2019-2022",
                "3 O-02 O-02 Uptake of the autumn COVID-19 booster among hospital staff",
                "3 O-03 O-03 Seven-day antibiotic courses for uncomplicated pyelonephritis");
        assertEquals(served, stored());

        // the update reference sees the same interventions twice: nothing to download
        PrefsProvider.getUpdatePrefs(app).beginEdit().setInterventionsTimestamp("a1").applyEdits();
        // Writing the same value twice is what makes the reference look unchanged to the next run.
        PrefsProvider.getUpdatePrefs(app).beginEdit().setInterventionsTimestamp("a1").applyEdits();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Removing a row makes a skipped download visible: the row stays gone only if nothing
            // is fetched.
            realm.executeTransaction(r -> r.where(Intervention.class).equalTo("id", "2").findFirst().deleteFromRealm());
        }
        assertEquals(WorkInfo.State.SUCCEEDED, download().getState());
        // Two rows remain, so the run succeeded without downloading.
        assertEquals(2, stored().size());

        // A new timestamp value makes a download due, so the deleted row returns and the full
        // served list is back.
        PrefsProvider.getUpdatePrefs(app).beginEdit().setInterventionsTimestamp("b2").applyEdits();
        assertEquals(WorkInfo.State.SUCCEEDED, download().getState());
        assertEquals(served, stored());
    }
}
