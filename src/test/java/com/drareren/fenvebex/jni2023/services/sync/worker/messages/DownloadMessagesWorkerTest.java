/*
 * Checks that the push messages worker stores two messages, skips the download on a plain run
 * while any message is still stored, and fetches them all again when the refresh is forced.
 * download enqueues with the same flag for both arguments, waits for "messages-work" to succeed
 * and returns the stored count.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.messages;

import static com.drareren.fenvebex.jni2023.AppTestHelper.awaitWork;
import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.event.Message;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadMessagesWorkerTest {

    private static int download(boolean refresh) throws Exception {
        DownloadMessagesWorker.Companion.enqueue(refresh, refresh, WorkManager.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork("messages-work").getState());
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Message.class).findAll().size();
        }
    }

    @Test
    public void thePushMessagesAreStoredAndFetchedAgainOnlyWhenNoneIsStoredOrTheRefreshIsForced() throws Exception {
        assertEquals(2, download(false));
        try (Realm realm = Realm.getDefaultInstance()) {
            Message programme = realm.where(Message.class).equalTo("id", "2").findFirst();
            assertEquals("Session", programme.getTargetType());
            assertEquals("2", programme.getTargetId());
            assertEquals("2023-06-14 10:15", programme.getDate());
            // Deleting one message leaves one stored, so the next plain run skips the download and
            // the count stays at 1.
            realm.executeTransaction(r -> programme.deleteFromRealm());
        }

        assertEquals(1, download(false));
        assertEquals(2, download(true));
    }
}
