/*
 * Runs as a WorkManager job that marks every stored Message as read. doWork shows a foreground
 * notification, then in one Realm transaction loads all Message rows without any filter, sets each
 * read flag and writes them back. The Companion builds the tagged one-time request and enqueues it
 * under a unique name.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.messages;

import android.app.Notification;
import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.event.Message;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.realm.Realm;
import io.realm.RealmResults;

import notification.NotificationHelper;

public final class ReadMessagesWorker extends Worker {
    public static final Companion Companion = new Companion();

    public ReadMessagesWorker(Context appContext, WorkerParameters parameters) {
        super(appContext, parameters);
    }

    private ForegroundInfo createForegroundInfo() {
        Context context = getApplicationContext();
        Notification notification = NotificationHelper.buildNotification(context, "Reading messages",
                "Reading messages", "Update");
        // Id 513 keeps this notification separate from the 512 used for notification-stat uploads.
        return new ForegroundInfo(513, notification);
    }

    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return Futures.immediateFuture(createForegroundInfo());
    }

    @Override
    public ListenableWorker.Result doWork() {
        setForegroundAsync(createForegroundInfo());
        Realm realm = Realm.getDefaultInstance();
        ListenableWorker.Result result;
        try {
            realm.beginTransaction();
            // No filter is applied, so messages that are already read are rewritten too. With no
            // rows the loop does nothing, and the empty commit still yields success.
            RealmResults<Message> messages = realm.where(Message.class).findAll();
            for (Message message : messages) {
                message.setRead(true);
            }
            realm.insertOrUpdate(messages);
            realm.commitTransaction();
            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            // Any exception rolls back every flag set so far, so messages are never left partly
            // marked, and the job reports failure.
            realm.cancelTransaction();
            result = ListenableWorker.Result.failure();
        } finally {
            realm.close();
        }
        return result;
    }

    @Override
    public ForegroundInfo getForegroundInfo() {
        return createForegroundInfo();
    }

    public static final class Companion {

        private Companion() {
        }

        public final void enqueue(WorkManager workManager) {
            OneTimeWorkRequest worker = buildRequest();
            WorkContinuation continuation = workManager.beginUniqueWork("read-messages-work",
                    ExistingWorkPolicy.KEEP, worker);
            continuation.enqueue();
        }

        public final OneTimeWorkRequest buildRequest() {
            // The tag lets callers look up or cancel this work by tag in addition to its unique
            // name.
            return new OneTimeWorkRequest.Builder(ReadMessagesWorker.class).addTag("ReadMessagesWorker-Tag").build();
        }
    }
}
