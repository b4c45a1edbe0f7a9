/*
 * Exercises the upload of locally queued marks, kept as EntityFlag, EntityNote and EntityItem
 * rows, through MyVisitsSync and the event server. Signed out, the chain succeeds without posting
 * and keeps all five rows; after a number and sign hash are set, uploaded rows leave the queue and
 * only the one the server refused remains. The result is read back through the API's my-visits
 * call, and the evaluation post is checked field by field. upload records existing run ids first
 * and waits until a new run exists and every listed work has finished.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.myvisits;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import api.EventApi;
import api.response.MyVisit;
import api.response.MyVisitsResponse;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import model.EntityFlag;
import model.EntityItem;
import model.EntityNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class MyVisitsSyncTest {

    private static final String SIGN_HASH = "8f14e45fceea167a5a36dedd4bea2543";

    private final Context app = RuntimeEnvironment.getApplication();
    private final WorkManager workManager = WorkManager.getInstance(app);

    /** Enqueues the upload as MainActivity does and waits until the whole chain has ended. */
    private List<WorkInfo> upload() throws Exception {
        // Ids present before enqueuing; the wait ends only once an id not in this list shows up
        // and nothing listed is still unfinished.
        List<UUID> before = new ArrayList<>();
        workManager.getWorkInfosForUniqueWork("upload-my-visits-work").get().forEach(info -> before.add(info.getId()));
        MyVisitsSync.enqueueUploadMyVisits(workManager);
        return await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("upload-my-visits-work").get();
            boolean added = infos.stream().anyMatch(info -> !before.contains(info.getId()));
            return added && infos.stream().allMatch(info -> info.getState().isFinished()) ? infos : null;
        });
    }

    /**
     * Lists every queued row as its kind and id, in table order flag, note, evaluation, so what is
     * left compares as one list.
     */
    private static List<String> queued() {
        List<String> rows = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.where(EntityFlag.class).findAll().forEach(row -> rows.add("flag " + row.getIdValue()));
            realm.where(EntityNote.class).findAll().forEach(row -> rows.add("note " + row.getIdValue()));
            realm.where(EntityItem.class).findAll().forEach(row -> rows.add("evaluation " + row.getIdValue()));
        }
        return rows;
    }

    private static List<String> visits(List<MyVisit> visits) {
        List<String> ids = new ArrayList<>();
        // Joins id and notes with a space; the expected "2 " means session 2's notes are an empty
        // string, since a null would print as "null".
        visits.forEach(visit -> ids.add(visit.getId() + " " + visit.getNotes()));
        return ids;
    }

    @Test
    public void queuedMarksAreUploadedOnceSignedInAndShowInMyVisits() throws Exception {
        // marks the details screens stored: session 3 a favourite with a note and a rating, session 2
        // no longer a favourite, and a favourite on a session the server does not know
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.copyToRealmOrUpdate(new EntityFlag("3", "session", true));
                r.copyToRealmOrUpdate(new EntityFlag("2", "session", false));
                r.copyToRealmOrUpdate(new EntityFlag("99", "session", true));
                r.copyToRealmOrUpdate(new EntityNote("3", "session", "Compare with our ICU data"));
                r.copyToRealmOrUpdate(new EntityItem("3", "session", "Good selection", 5));
            });
        }

        // signed out: nothing is sent and everything stays queued
        for (WorkInfo info : upload()) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
        // Three flags, one note and one evaluation make the five rows.
        assertEquals(5, queued().size());
        assertTrue(EventServer.posts().records("evaluation").isEmpty());

        // The same hash is passed to getMyVisits below, so the upload and the read-back concern
        // one user.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(101).setSignHash(SIGN_HASH).applyChanges();
        upload();
        // the server refused only the unknown session, which stays for a later run
        assertEquals(List.of("flag 99"), queued());
        // The API call runs off the test thread through supplyAsync; the checked exception from
        // execute is wrapped so the lambda fits a Supplier.
        MyVisitsResponse visits = CompletableFuture.supplyAsync(() -> {
            try {
                return EventApi.Companion.createApi().getMyVisits(SIGN_HASH).execute().body();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).get();
        // session 2 is the organisers' locked visit; session 3 is Claire's own, with her note
        assertEquals(List.of("2 ", "3 Compare with our ICU data"), visits(visits.getSessions()));
        // The single evaluation posted carries the rating 5 as eval, the text as comments and user
        // number 101 as attendee, all as strings.
        assertEquals(List.of(Map.of("type", "session", "id", "3", "eval", "5", "comments", "Good selection", "attendee", "101")),
                EventServer.posts().records("evaluation"));
    }
}
