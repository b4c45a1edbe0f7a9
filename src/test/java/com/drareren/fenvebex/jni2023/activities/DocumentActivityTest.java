/*
 * Checks DocumentActivity with documents served by the stub server. After a login and the
 * documents worker, opening document "2" downloads its PDF into files/documents and records the
 * document's date as the stored copy's version. Reopening shows the existing file, and a version
 * that differs from the date triggers a new download. Each step depends on the file and Realm
 * state the step before left.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import api.EventApi;
import api.response.LoginResponse;

import app.event.DocumentModel;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadDocumentsWorker;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The document is passed whole as the "key-doc" extra, with its title as "key-title".
     */
    private Activity open(DocumentModel document) {
        return Robolectric.buildActivity(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("key-title", document.getTitle()).putExtra("key-doc", document)).setup().get();
    }

    /**
     * Looks the document up by id in the default Realm, so each call reflects the latest stored
     * version.
     */
    private static DocumentModel stored(String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DocumentModel.class).equalTo("id", id).findFirst();
        }
    }

    @Test
    public void theDocumentIsDownloadedOnceThenShownFromItsFileUntilItsDateChanges() throws Exception {
        // Logs in to the stub server. Number and sign hash go into the user prefs so the worker
        // runs as this user.
        LoginResponse user = EventApi.Companion.createApi().login("claire.martin", "jni2023", null).execute().body();
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(user.getNumber()).setSignHash(user.getSignHash()).applyChanges();
        // Enqueued with false and true as given; awaitWork waits for documents-work to end, so
        // Realm holds the documents before any screen opens.
        DownloadDocumentsWorker.Companion.enqueue(false, true, WorkManager.getInstance(app));
        awaitWork("documents-work");

        File file = new File(app.getFilesDir(), "documents/programme.pdf");
        Activity activity = open(stored("2"));
        // No file exists yet, so the screen starts in its downloading state.
        assertEquals("Downloding file ...", ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        await(() -> activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE && file.exists());
        // The saved file matches the stub server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/documents/programme.pdf")), Files.readAllBytes(file.toPath()));
        // the copy's version is the document's date now
        await(() -> "2023.06.05 09:00".equals(stored("2").getVersion()));
        // The screen sets window brightness to exactly 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // opened again, the file is shown as it is
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Activity again = open(stored("2"));
        // A fixed 300 ms gives any download time to start; the file still reading "kept" shows
        // none did.
        Thread.sleep(300);
        assertEquals(View.GONE, again.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("kept", Files.readString(file.toPath()));

        // a document whose date differs from its copy's version is downloaded again
        try (Realm realm = Realm.getDefaultInstance()) {
            // An older version than the document's date marks the copy as out of date.
            realm.executeTransaction(r -> r.where(DocumentModel.class).equalTo("id", "2").findFirst().setVersion("2023.05.01 09:00"));
        }
        Activity updated = open(stored("2"));
        assertEquals("Updating file ...", ((TextView) updated.findViewById(R.id.statusText)).getText().toString());
        // A length above 4 bytes shows "kept" was replaced by a new download.
        await(() -> updated.findViewById(R.id.progressLayout).getVisibility() == View.GONE && file.length() > 4);
    }
}
