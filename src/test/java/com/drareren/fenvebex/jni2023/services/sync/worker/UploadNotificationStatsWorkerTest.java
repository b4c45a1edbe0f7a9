/*
 * Seeds three notification stats, two unsent and one already sent, runs the upload worker and
 * checks that only the unsent ones reach the server's "statistic" records and that every row is
 * then marked sent. A second run after pruning finished work posts nothing more, shown by the
 * record count staying at two.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.NotificationStat;

import io.realm.Realm;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class UploadNotificationStatsWorkerTest {

    @Test
    public void unsentStatsArePostedOnceAndMarkedSent() throws Exception {
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Going by the posted fields, 7, 1001 and 1 here come back as NotificationId,
                // ProfileId and Action; the last argument is the sent flag.
                r.insertOrUpdate(new NotificationStat(7, 1001, new Date(1686726000000L), 1, false));
                r.insertOrUpdate(new NotificationStat(8, 1001, new Date(1686729600000L), 2, false));
                r.insertOrUpdate(new NotificationStat(9, 1001, new Date(1686722400000L), 1, true));
            });
        }
        UploadNotificationStatsWorker.Companion.enqueue(work);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("notification-stats-profile-work").getState());
        List<Map<String, Object>> posted = EventServer.posts().records("statistic");
        // Stat 9 was stored with sent true, so only 7 and 8 are posted.
        assertEquals(2, posted.size());
        // Posted in the order 7 then 8; the values arrive as strings although they were stored as
        // numbers.
        assertEquals("7", posted.get(0).get("NotificationId"));
        assertEquals("1", posted.get(0).get("Action"));
        assertEquals("1001", posted.get(0).get("ProfileId"));
        assertEquals("8", posted.get(1).get("NotificationId"));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(NotificationStat.class).findAll().size());
            realm.where(NotificationStat.class).findAll().forEach(stat -> assertTrue(stat.isSent()));
        }

        // nothing left unsent: nothing is posted
        work.pruneWork().getResult().get();
        UploadNotificationStatsWorker.Companion.enqueue(work);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("notification-stats-profile-work").getState());
        // The count covers both runs, so still two means the second run made no post.
        assertEquals(2, EventServer.posts().records("statistic").size());
    }
}
