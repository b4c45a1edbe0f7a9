/*
 * Exercises the document sync service against the stub server. A user signs in, the documents
 * worker stores that user's document list, and the service is then started the way the home menu
 * starts it. The first pass downloads the one pending file into files/documents and shows a toast,
 * and a second pass shows nothing. A user with several stored documents gets no downloads. The
 * helpers must run in this order, because the service reads the list the worker stored and the
 * prefs the sign-in wrote.
 */
package com.drareren.fenvebex.jni2023.services.sync;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.DocumentModel;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadDocumentsWorker;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentSyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in as the app's login stores the user and downloads the user's documents. */
    private void signInWithDocuments(String login) throws Exception {
        LoginResponse user = EventApi.Companion.createApi().login(login, "jni2023", null).execute().body();
        // The number and sign hash written here are what the worker uses to ask for this user's
        // documents.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
        WorkManager workManager = WorkManager.getInstance(app);
        // Pruning removes finished work records, so the wait below sees this run and not one left
        // by an earlier call.
        workManager.pruneWork().getResult().get();
        DownloadDocumentsWorker.Companion.enqueue(true, true, workManager);
        awaitWork("documents-work");
    }

    /** Starts the service as the home menu does, and waits until it stops itself. */
    private DocumentSyncService sync() throws Exception {
        DocumentSyncService.Companion.startDownloads(app);
        // Under Robolectric, startDownloads only records the start intent. The captured intent is
        // handed to buildService so the service gets the same extras it would get in the app.
        Intent started = shadowOf(app).getNextStartedService();
        DocumentSyncService service = Robolectric.buildService(DocumentSyncService.class, started).create().get();
        // The service stopping itself marks the end of its download pass, so the checks below run
        // only after that.
        await(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void theOnePendingDocumentIsDownloadedAndItsDateKeptWhileSeveralAreLeftAlone() throws Exception {
        signInWithDocuments("pierre.dubois");
        sync();
        File file = new File(app.getFilesDir(), "documents/badge-102.pdf");
        // A byte-for-byte match with the stub server's copy shows the file was written whole and
        // under the expected name.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/documents/badge-102.pdf")), Files.readAllBytes(file.toPath()));
        assertEquals("Downloading success", ShadowToast.getTextOfLatestToast());
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored version must become the document's date, so that the next pass sees the
            // file as current. await polls because the write can land after the service has
            // stopped.
            await(() -> "2023.06.01 10:00".equals(realm.where(DocumentModel.class).equalTo("id", "3").findFirst().getVersion()));
        }
        // the file now current, the next start downloads nothing and stops
        ShadowToast.reset();
        sync();
        // A toast count of zero means the second pass found no pending file and stopped without
        // downloading.
        assertEquals(0, ShadowToast.shownToastCount());

        // with several documents stored nothing is downloaded
        signInWithDocuments("claire.martin");
        sync();
        // Neither of the second user's files exists, so with several documents stored the download
        // step is skipped entirely.
        assertFalse(new File(app.getFilesDir(), "documents/badge-101.pdf").exists());
        assertFalse(new File(app.getFilesDir(), "documents/programme.pdf").exists());
    }
}
