/*
 * Launches MainActivity under Robolectric to start the "update-reference-work" chain, checks that
 * all ten works succeed and that sessions, speakers, exhibitors, presentations and messages are
 * stored, then simulates a next start. Between the two launches it edits one session and one
 * exhibitor and changes only the stored sessions timestamp, so the second chain must download
 * sessions again but not exhibitors. Finished work is pruned before the second launch, which
 * removes the first chain from the records that the second wait reads.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Exhibitor;
import app.event.Message;
import app.event.Presentation;
import app.event.Session2;
import app.event.Speaker;
import app.prefs.PrefsProvider;
import app.prefs.UpdatePrefs;

import com.drareren.fenvebex.jni2023.activities.MainActivity;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadUpdateReferenceWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeRunsTheChainAndTheEventIndexDecidesWhatIsDownloadedAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitWork("update-reference-work");
        List<WorkInfo> chain = WorkManager.getInstance(app).getWorkInfosForUniqueWork("update-reference-work").get();
        assertEquals(10, chain.size());
        chain.forEach(work -> assertEquals(WorkInfo.State.SUCCEEDED, work.getState()));
        UpdatePrefs update = PrefsProvider.getUpdatePrefs(app);
        // The chain leaves a sessions timestamp in the update prefs; the second half of the test
        // overwrites it.
        assertNotNull(update.getSessionsTimestamp());
        try (Realm realm = Realm.getDefaultInstance()) {
            for (Class<? extends RealmModel> downloaded : List.of(Session2.class, Speaker.class, Exhibitor.class, Presentation.class, Message.class)) {
                // The class's simple name is the assertion message, so a failure tells which table
                // stayed empty.
                assertFalse(downloaded.getSimpleName(), realm.where(downloaded).findAll().isEmpty());
            }
            // the next start: the sessions' version in the index differs from the stored one, the exhibitors' doesn't
            realm.executeTransaction(r -> {
                r.where(Session2.class).equalTo("id", "2").findFirst().setTitle("Old title");
                r.where(Exhibitor.class).findFirst().setFirm("Old firm");
            });
        }
        update.beginEdit().setSessionsTimestamp("1f00").applyEdits();
        WorkManager.getInstance(app).pruneWork().getResult().get();

        Robolectric.buildActivity(MainActivity.class).setup();
        awaitWork("update-reference-work");
        try (Realm realm = Realm.getDefaultInstance()) {
            // The session title is back to the server's, so sessions were downloaded again in the
            // second chain.
            assertEquals("Vaccines: what is new this year", realm.where(Session2.class).equalTo("id", "2").findFirst().getTitleValue());
            // The exhibitor keeps its local firm, so exhibitors were not fetched again.
            assertEquals("Old firm", realm.where(Exhibitor.class).findFirst().getFirmText());
        }
    }
}
