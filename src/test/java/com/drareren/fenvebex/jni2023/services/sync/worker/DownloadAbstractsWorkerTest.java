/*
 * Checks how the abstracts worker fills the Presentation table. With no update flagged, it stores
 * only the bundled copy. Once an abstracts timestamp is set, it pulls the server's changes since
 * the bundled copy's time, applying additions, an edit and a deletion while keeping the fields the
 * user set locally. The update prefs carry state between runs: they decide whether a pull is due
 * and record the timestamp the next run asks from. The abstracts helper turns the table into
 * ordered strings, so a whole-list comparison checks content and order together.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Presentation;
import app.prefs.PrefsProvider;
import app.prefs.UpdatePrefs;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAbstractsWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The stored abstracts by rank: "id number title". */
    private static List<String> abstracts(Realm realm) {
        List<String> rows = new ArrayList<>();
        // Sorting by indexInResponse gives the server's order. Each row starts with readRank, so a
        // renumbering after an insert or delete shows up in the comparison.
        for (Presentation p : realm.where(Presentation.class).sort("indexInResponse").findAll()) {
            rows.add(p.readRank() + " " + p.readId() + " " + p.readNumber() + " " + p.readTitle());
        }
        return rows;
    }

    @Test
    public void bundledAbstractsFirstThenTheServersChangesSinceTheLastTimestampKeepingTheUsersMarks() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        UpdatePrefs update = PrefsProvider.getUpdatePrefs(app);
        // no update flagged: the bundled copy (revision 4) alone is stored
        update.beginEdit().setAbstractsNeedUpdate(false).applyEdits();
        workManager.enqueue(DownloadAbstractsWorker.Companion.buildRequest(false, true));
        // Only one request carries the tag at this point, so index 0 is this run. Waiting for any
        // finished state lets a failure reach the assertions instead of hanging.
        await(() -> workManager.getWorkInfosByTag("DownloadAbstractsWorker-Tag").get().get(0).getState().isFinished());
        assertFalse(update.isAbstractRevisionOutdated());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(List.of(
                    "0 1 O-01 Carbapenemase-producing Enterobacterales in intensive care units, 2019-2021",
                    "1 2 O-02 Uptake of the autumn COVID-19 booster among hospital staff",
                    "2 5 P-02 Hand hygiene compliance before and after a poster campaign"), abstracts(realm));
            // the user marks the first abstract
            realm.executeTransaction(r -> {
                Presentation first = r.where(Presentation.class).equalTo("id", 1).findFirst();
                first.writeApproved(true);
                first.writeSummary("Compare with our unit");
            });
        }

        // the event index flags the abstracts: their changes since the bundled copy's time come in,
        // two new, one changed, one deleted
        update.beginEdit().setAbstractsTimestamp("202305200800").applyEdits();
        workManager.enqueue(DownloadAbstractsWorker.Companion.buildRequest(false, true));
        // The tag now matches both requests, the first run and the new one. The wait therefore
        // returns only once the list has two entries and all of them are finished.
        List<WorkInfo> runs = await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag("DownloadAbstractsWorker-Tag").get();
            return infos.size() == 2 && infos.stream().allMatch(info -> info.getState().isFinished()) ? infos : null;
        });
        assertTrue(runs.stream().allMatch(info -> info.getState() == WorkInfo.State.SUCCEEDED));
        assertFalse(update.isAbstractsNeedUpdate());
        // the next run asks only for the changes after this one's
        assertEquals("202305200800", update.getAbstractsLastTimestamp());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Against the first list: abstract 1's title changed, 3 and 4 were added, 5 was
            // removed, and the ranks were renumbered 0 to 3 after the removal.
            assertEquals(List.of(
                    "0 1 O-01 Carbapenemase-producing Enterobacterales in intensive care units, 2019-2022",
                    "1 2 O-02 Uptake of the autumn COVID-19 booster among hospital staff",
                    "2 3 O-03 Seven-day antibiotic courses for uncomplicated pyelonephritis",
                    "3 4 P-01 Measles seroprevalence in young adults"), abstracts(realm));
            Presentation first = realm.where(Presentation.class).equalTo("id", 1).findFirst();
            // isFlagged reflects the writeApproved(true) made before the pull, and the summary
            // also survives. readArea3 holds the server's new text, so server fields are updated
            // while user fields are kept.
            assertTrue(first.isFlagged());
            assertEquals("Compare with our unit", first.readSummary());
            assertEquals("Incidence doubled between 2019 and 2022.", first.readArea3());
        }
    }
}
