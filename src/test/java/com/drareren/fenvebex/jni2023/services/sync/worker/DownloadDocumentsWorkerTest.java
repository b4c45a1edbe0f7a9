/*
 * Checks the documents worker in three sign-in states. Signed out, it succeeds without asking and
 * stores nothing. Signed in, it stores the user's document list. With a sign hash the server
 * rejects, it fails and keeps the documents already stored. The download helper prunes old work
 * before enqueueing, so each call waits on its own run.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.DocumentModel;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDocumentsWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the worker as the document list's swipe enqueues it. */
    private WorkInfo.State download() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        // Without pruning, awaitWork could return the finished state of an earlier call.
        workManager.pruneWork().getResult().get();
        DownloadDocumentsWorker.Companion.enqueue(true, true, workManager);
        return awaitWork("documents-work").getState();
    }

    private static List<String> documents() {
        List<String> names = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (DocumentModel document : realm.where(DocumentModel.class).findAll()) {
                // Each row joins title, file name and date, so the comparison below checks that
                // all three are mapped from the response.
                names.add(document.getTitle() + " " + document.getFileName() + " " + document.getDate());
            }
        }
        return names;
    }

    @Test
    public void theSignedInUsersDocumentsAreStoredNoneWithoutASignHashAndAnEmptyListFails() throws Exception {
        // signed out: nothing is asked, and that is no failure
        assertEquals(WorkInfo.State.SUCCEEDED, download());
        // The empty list confirms that the signed-out run wrote nothing to Realm.
        assertEquals(List.of(), documents());

        // signed in as the app's login stores the user
        LoginResponse user = EventApi.Companion.createApi().login("claire.martin", "jni2023", null).execute().body();
        // Only the number and sign hash are stored, and these are what the worker uses to ask for
        // this user's documents.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
        assertEquals(WorkInfo.State.SUCCEEDED, download());
        assertEquals(List.of("Badge badge-101.pdf 2023.06.01 10:00", "Programme programme.pdf 2023.06.05 09:00"), documents());

        // a sign hash the server does not know gets no documents: a failure that keeps the stored ones
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("0000").applyChanges();
        assertEquals(WorkInfo.State.FAILED, download());
        // Two rows are still present, so the failed run did not clear the table.
        assertEquals(2, documents().size());
    }
}
