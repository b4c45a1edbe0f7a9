/*
 * Checks that the exhibitors worker downloads only when an update is due or forced. A download
 * overwrites server fields but keeps what the user set locally: the active mark, note, position
 * and remarks. The first test seeds one marked exhibitor, shows that a run that is not due leaves
 * the table alone, and then forces a run and compares the merged fields. The second test shows
 * that a position set on its own is also kept.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Exhibitor;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadBravanoWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exhibitorsAreDownloadedWhenDueOrForcedKeepingTheUsersMarks() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The seeded row has id 2, the same as a server exhibitor, so the merge has a
                // local row to keep user fields from. The firm is set to a value the server will
                // replace.
                Exhibitor marked = new Exhibitor();
                marked.setExhibitorId(2);
                marked.setFirm("Old name");
                marked.setActive(true);
                marked.setNote("Samples at the stand");
                marked.setPosition(3);
                marked.setRemarks("Helpful");
                r.copyToRealmOrUpdate(marked);
            });
        }
        // the update reference has seen the exhibitors' timestamp twice: no update is due
        PrefsProvider.getUpdatePrefs(app).beginEdit().setBravanoTimestamp("202306010900").applyEdits();
        PrefsProvider.getUpdatePrefs(app).beginEdit().setBravanoTimestamp("202306010900").applyEdits();
        WorkManager workManager = WorkManager.getInstance(app);
        // Both flags are false and the timestamp is unchanged, so the run should succeed without
        // touching the table, leaving only the seeded row.
        DownloadBravanoWorker.Companion.enqueue(false, false, workManager);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("exhibitor-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(1, realm.where(Exhibitor.class).findAll().size());
        }

        // Pruning drops the finished first run, so awaitWork waits on the forced one.
        workManager.pruneWork().getResult().get();
        // With both flags true, the run downloads whatever the timestamp says.
        DownloadBravanoWorker.Companion.enqueue(true, true, workManager);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("exhibitor-work").getState());

        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(6, realm.where(Exhibitor.class).findAll().size());
            Exhibitor medicorp = realm.where(Exhibitor.class).equalTo("id", 2).findFirst();
            // The firm now comes from the server, while the four user fields below keep their
            // seeded values.
            assertEquals("Medicorp", medicorp.getFirm());
            assertTrue(medicorp.isActive());
            assertEquals("Samples at the stand", medicorp.getNote());
            assertEquals(3, medicorp.getPosition());
            assertEquals("Helpful", medicorp.getRemarks());
            Exhibitor vaxilab = realm.where(Exhibitor.class).equalTo("id", 1).findFirst();
            // Exhibitor 1 had no local row, so it arrives without any user marks: inactive and
            // with no note.
            assertFalse(vaxilab.isActive());
            assertNull(vaxilab.getNote());
        }
    }

    @Test
    public void aRatingAloneIsKeptAcrossTheDownload() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Only the id and a position are set, so the merge must keep a position even when
                // no other user field marks the row.
                Exhibitor rated = new Exhibitor();
                rated.setExhibitorId(1);
                rated.setPosition(4);
                r.copyToRealmOrUpdate(rated);
            });
        }
        DownloadBravanoWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("exhibitor-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(4, realm.where(Exhibitor.class).equalTo("id", 1).findFirst().getPosition());
        }
    }
}
