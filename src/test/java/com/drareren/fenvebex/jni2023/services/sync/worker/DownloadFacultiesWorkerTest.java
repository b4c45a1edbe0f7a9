/*
 * Checks that the faculties worker downloads speakers only when an update is due or forced. A
 * download updates server fields and links but keeps the user's local fields: the active mark,
 * note, position and remarks. The first test seeds one marked speaker, shows that a run that is
 * not due leaves it alone, and then forces a run and checks both merged and linked data. The
 * second test shows that a position set on its own is kept.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Speaker;
import app.prefs.PrefsProvider;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadFacultiesWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void speakersAreDownloadedWhenDueOrForcedKeepingTheUsersMarks() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Number 101 matches a server speaker, so the forced download merges into this
                // row. The city is set to a value the server will replace.
                Speaker marked = new Speaker();
                marked.setNumber("101");
                marked.setCity("Old city");
                marked.setActive(true);
                marked.setNote("Ask about stewardship");
                marked.setPosition(4);
                marked.setRemarks("Clear talk");
                r.copyToRealmOrUpdate(marked);
            });
        }
        // the update reference has seen the faculties' timestamp twice: no update is due
        PrefsProvider.getUpdatePrefs(app).beginEdit().setFacultiesTimestamp("202306010900").applyEdits();
        PrefsProvider.getUpdatePrefs(app).beginEdit().setFacultiesTimestamp("202306010900").applyEdits();
        WorkManager workManager = WorkManager.getInstance(app);
        // Neither flag is set and the timestamp is unchanged, so the run succeeds without
        // downloading and the seeded row is the only one.
        DownloadFacultiesWorker.Companion.enqueue(false, false, workManager);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("faculty-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(1, realm.where(Speaker.class).findAll().size());
        }

        // Pruning removes the first finished run, so the next wait sees only the forced one.
        workManager.pruneWork().getResult().get();
        DownloadFacultiesWorker.Companion.enqueue(true, true, workManager);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("faculty-work").getState());

        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(Speaker.class).findAll().size());
            Speaker claire = realm.where(Speaker.class).equalTo("num", "101").findFirst();
            // The city now comes from the server, while the four user fields below keep their
            // seeded values.
            assertEquals("Lyon", claire.getCity());
            assertTrue(claire.isActive());
            assertEquals("Ask about stewardship", claire.getNote());
            assertEquals(4, claire.getPosition());
            assertEquals("Clear talk", claire.getRemarks());
            // The download also links speakers to sessions; here the first linked session has id
            // 1.
            assertEquals("1", claire.getSessions().get(0).getSessionId());
            Speaker amina = realm.where(Speaker.class).equalTo("num", "103").findFirst();
            // Speaker 103 had no local row, so it arrives with its two interventions and no note.
            assertEquals(2, amina.getInterventions().size());
            assertNull(amina.getNote());
        }
    }

    @Test
    public void aRatingAloneIsKeptAcrossTheDownload() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Only the number and a position are set, so the merge has to keep a position even
                // when no other user field is on the row.
                Speaker rated = new Speaker();
                rated.setNumber("102");
                rated.setPosition(3);
                r.copyToRealmOrUpdate(rated);
            });
        }
        DownloadFacultiesWorker.Companion.enqueue(true, true, WorkManager.getInstance(app));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("faculty-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(Speaker.class).equalTo("num", "102").findFirst().getPosition());
        }
    }
}
