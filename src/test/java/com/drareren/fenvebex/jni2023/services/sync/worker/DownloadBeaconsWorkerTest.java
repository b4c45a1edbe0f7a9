/*
 * Checks the beacons worker both inside the update-reference chain and on its own. The chained run
 * must store the event with its beacons, pairings and campaigns. The standalone runs show that an
 * event already stored is kept as it is unless a refresh is requested. The download helper
 * enqueues one request and polls it by id until it has finished, returning the final WorkInfo so
 * that a failure still ends the wait.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import api.response.Event;
import app.model.Beacon;
import app.model.Campaign;
import app.model.Pairing;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.beacon.BleScanServiceTest;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadBeaconsWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WorkManager workManager = WorkManager.getInstance(app);

    /** Runs the worker as the update chain builds it, with or without a refresh. */
    private WorkInfo download(boolean refresh) throws Exception {
        // refresh is passed as the first argument to buildRequest. The second argument is always
        // false in this class.
        OneTimeWorkRequest request = DownloadBeaconsWorker.Companion.buildRequest(refresh, false);
        workManager.enqueue(request);
        // Returning null until the state is finished keeps await polling. The info is then read
        // again so that the finished snapshot is what gets returned.
        return await(() -> workManager.getWorkInfoById(request.getId()).get().getState().isFinished() ? workManager.getWorkInfoById(request.getId()).get() : null);
    }

    private static Event event(Realm realm) {
        return realm.where(Event.class).findFirst();
    }

    @Test
    public void theUpdateChainStoresTheEventWithItsBeaconsPairingsAndCampaigns() throws Exception {
        // Enqueuing the whole chain rather than the worker alone shows that the beacons step runs
        // as part of it.
        DownloadUpdateReferenceWorker.Companion.enqueue(workManager, true);
        await(() -> workManager.getWorkInfosForUniqueWork("update-reference-work").get().stream().allMatch(info -> info.getState().isFinished()));
        // The tag lookup reads the beacons step's own result, because the wait above only shows
        // that every step of the unique work finished, not that each one succeeded.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosByTag("DownloadBeaconsWorker-Tag").get().get(0).getState());

        try (Realm realm = Realm.getDefaultInstance()) {
            Event event = event(realm);
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            assertEquals("JNI 2023", event.N0());
            assertEquals(format.parse("2023.06.14 07:00"), event.getStart());
            assertEquals(format.parse("2023.06.15 19:00"), event.getEnd());
            assertEquals(2, event.g2().size());
            // A beacon is looked up by its uuid, major and minor. The identifier it carries is the
            // value that the campaign and pairing lookups below also use.
            Beacon hall = realm.where(Beacon.class).equalTo("uuid", "4a1c2e6b-7d3f-4b8e-9c10-2f5a6d7e8b90")
                    .equalTo("major", 1).equalTo("minor", 2).findFirst();
            assertEquals("2", hall.getIdentifier());
            Campaign stand = realm.where(Campaign.class).equalTo("identifier", "2").findFirst();
            assertEquals("Vaxilab, stand A12", stand.getTitle());
            assertEquals(Integer.valueOf(1), stand.getPartnerId());
            assertEquals(List.of("Vaccination"), stand.getCentersOfInterest());
            assertEquals("2", realm.where(Pairing.class).equalTo("beaconId", "2").findFirst().getNotificationId());
        }
    }

    @Test
    public void aStoredEventIsKeptUntilTheServerChangesItOrARefreshIsAsked() throws Exception {
        // storeEvent leaves an event whose g2 holds three entries, as the first assertion shows,
        // against the two the server sends. The count therefore tells which copy is stored.
        BleScanServiceTest.storeEvent(-1, 8);
        // Writing the same beacons timestamp twice makes the reference look unchanged, so a run
        // without refresh finds nothing due.
        PrefsProvider.getUpdatePrefs(app).beginEdit().setBeaconsTimestamp("1f2e3d").applyEdits();
        PrefsProvider.getUpdatePrefs(app).beginEdit().setBeaconsTimestamp("1f2e3d").applyEdits();

        assertEquals(WorkInfo.State.SUCCEEDED, download(false).getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Still three entries: without refresh, the stored event was kept and not replaced.
            assertEquals(3, event(realm).g2().size());
        }

        assertEquals(WorkInfo.State.SUCCEEDED, download(true).getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Now two entries, the server's count: refresh replaced the stored event even though
            // the timestamp had not changed.
            assertEquals(2, event(realm).g2().size());
        }
    }
}
