/*
 * Runs the sessions download through WorkManager under Robolectric and checks what lands in Realm:
 * three sessions with their rooms and tags, then that a plain rerun leaves local edits alone while
 * a forced one rewrites server fields yet keeps the user's marks. The download helper records the
 * ids already listed for the unique work "session-work" before enqueuing, so a finished run from
 * earlier in the test is not taken for the new one. Each check opens its own Realm in
 * try-with-resources, so that instance is closed before the next download runs.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Session2;
import app.event.Tag;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadSessionsWorkerTest {

    private final WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());

    /** Enqueues the download as the programme screen does and waits for all "session-work" to end. */
    private List<WorkInfo> download(boolean force) throws Exception {
        // Ids of runs already listed before this enqueue; the list may still hold finished earlier
        // runs, so a run only counts as new if its id is absent here.
        List<UUID> before = new ArrayList<>();
        workManager.getWorkInfosForUniqueWork("session-work").get().forEach(info -> before.add(info.getId()));
        // The same boolean goes to both enqueue arguments; the test relies on true to rewrite
        // stored sessions and on false to leave them as they are.
        DownloadSessionsWorker.Companion.enqueue(force, force, workManager);
        return await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("session-work").get();
            boolean added = infos.stream().anyMatch(info -> !before.contains(info.getId()));
            // Gives null until some new run exists and no listed run is still unfinished; for
            // example one SUCCEEDED run from before plus a new ENQUEUED one gives null, and await
            // is handed this supplier.
            return added && infos.stream().allMatch(info -> info.getState().isFinished()) ? infos : null;
        });
    }

    private static Session2 session(Realm realm, String id) {
        return realm.where(Session2.class).equalTo("id", id).findFirst();
    }

    @Test
    public void sessionsAreStoredWithRoomsAndTagsAndARefreshKeepsTheUsersMarks() throws Exception {
        // The first download has no earlier runs, so index 0 is the run just enqueued.
        assertEquals(WorkInfo.State.SUCCEEDED, download(false).get(0).getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(Session2.class).findAll().size());
            // Session "3" is the one checked for its room marker and for its two tags, in the
            // order the stored list holds them.
            Session2 free = session(realm, "3");
            assertEquals("Amphitheatre A", free.getMarkerValue().getNameValue());
            assertEquals("260", free.getMarkerValue().getMapXValue());
            List<String> tags = new ArrayList<>();
            for (Tag tag : free.getTagsValue()) {
                // Each tag is flattened to its id, G() and label joined by spaces, so a single
                // list comparison covers all three values.
                tags.add(tag.getIdValue() + " " + tag.G() + " " + tag.getLabelValue());
            }
            assertEquals(List.of("1 AMR Antimicrobial resistance", "2 VAC Vaccination"), tags);
            assertEquals("Room B", session(realm, "2").getMarkerValue().getNameValue());

            // Mixes user marks (bookmark, question, index, notes) with a server field (title), so
            // the forced refresh later shows which kind it overwrites and which it keeps.
            realm.executeTransaction(r -> {
                Session2 opening = session(r, "1");
                opening.setBookmarked(true);
                opening.setQuestionValue("Ask about the national plan");
                opening.setTitle("Changed here");
                Session2 vaccines = session(r, "2");
                vaccines.setIndexValue(4);
                vaccines.setNotesValue("Clear and useful");
            });
        }

        // not flagged by the update reference and not forced: the stored sessions stay as they are
        assertFalse(PrefsProvider.getUpdatePrefs(RuntimeEnvironment.getApplication()).isSessionsNeedUpdate());
        download(false);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The title edited locally is still there, so this plain run wrote nothing over
            // session 1.
            assertEquals("Changed here", session(realm, "1").getTitleValue());
        }

        List<WorkInfo> refreshed = download(true);
        // Several runs can be listed under the unique name, so the last one is read as this
        // refresh's state.
        assertEquals(WorkInfo.State.SUCCEEDED, refreshed.get(refreshed.size() - 1).getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            Session2 opening = session(realm, "1");
            assertEquals("Opening lecture: antimicrobial resistance in 2023", opening.getTitleValue());
            assertTrue(opening.getBookmarked());
            assertEquals("Ask about the national plan", opening.getQuestionValue());
            Session2 vaccines = session(realm, "2");
            assertEquals(4, vaccines.getIndexValue());
            assertEquals("Clear and useful", vaccines.getNotesValue());
            // Session 2 was never bookmarked, so its flag stays false; session 3 never got a
            // question, so that stays null.
            assertFalse(vaccines.getBookmarked());
            assertNull(session(realm, "3").getQuestionValue());
        }
    }
}
