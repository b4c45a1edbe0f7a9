/*
 * Checks that the my-visits worker copies the user's server-side marks onto stored sessions,
 * exhibitors and speakers, and does so only when a user is signed in. Sessions, faculties and
 * exhibitors are first downloaded through one chain, because the marks are applied to those stored
 * rows. Marks are then posted through the API as if from another device, and the worker run that
 * follows must bring them in.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.Exhibitor;
import app.event.Session2;
import app.event.Speaker;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadMyVisitsWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WorkManager workManager = WorkManager.getInstance(app);

    /**
     * Enqueues one request and polls it by id, returning its final state once finished, whether it
     * succeeded or failed.
     */
    private WorkInfo.State run(OneTimeWorkRequest request) throws Exception {
        workManager.enqueue(request);
        return await(() -> {
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            return info.getState().isFinished() ? info.getState() : null;
        });
    }

    @Test
    public void theUsersMarksOnTheServerComeOntoSessionsExhibitorsAndSpeakersOnlyWhenSignedIn() throws Exception {
        OneTimeWorkRequest bravano = DownloadBravanoWorker.Companion.createWorkRequest(true, true);
        // The three downloads run in order in one chain. A failed step stops the steps that depend
        // on it, so the last request succeeding means all three succeeded.
        workManager.beginWith(DownloadSessionsWorker.Companion.createWorkRequest(true, true))
                .then(DownloadFacultiesWorker.Companion.createWorkRequest(true, true)).then(bravano).enqueue();
        await(() -> workManager.getWorkInfoById(bravano.getId()).get().getState() == WorkInfo.State.SUCCEEDED);

        // signed out there is nothing to ask
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadMyVisitsWorker.Companion.buildRequest(false, true)));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(Session2.class).equalTo("favorite", true).findAll().size());
        }

        // signed in as the app's login stores the user, who marked an exhibitor and noted a speaker
        // from another device; the organisers put session 2 on the agenda
        LoginResponse user = EventApi.Companion.createApi().login("claire.martin", "jni2023", null).execute().body();
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
        EventApi api = EventApi.Companion.createApi();
        // Both posts use the sign hash the app just stored, so the server files the mark and the
        // note under this same user.
        assertTrue(api.submitCallback(Map.of("bravano", "3"), user.getSignHash(), "tablet").execute().isSuccessful());
        assertTrue(api.submitNote(Map.of("faculty", "103"), "Ask for her slides", user.getSignHash(), "tablet").execute().isSuccessful());

        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadMyVisitsWorker.Companion.buildRequest(false, true)));
        try (Realm realm = Realm.getDefaultInstance()) {
            // Session 2's bookmark comes from the server. Session 1 staying unmarked shows the
            // worker does not mark every session.
            assertTrue(realm.where(Session2.class).equalTo("id", "2").findFirst().getBookmarked());
            assertFalse(realm.where(Session2.class).equalTo("id", "1").findFirst().getBookmarked());
            Exhibitor exhibitor = realm.where(Exhibitor.class).equalTo("id", 3).findFirst();
            assertTrue(exhibitor.isActive());
            // Exhibitor 1 stays inactive, so only the exhibitor marked through the API was set.
            assertFalse(realm.where(Exhibitor.class).equalTo("id", 1).findFirst().isActive());
            Speaker speaker = realm.where(Speaker.class).equalTo("num", "103").findFirst();
            assertTrue(speaker.isActive());
            // The note posted through the API arrives together with the active mark on speaker
            // 103.
            assertEquals("Ask for her slides", speaker.getNote());
        }
    }
}
