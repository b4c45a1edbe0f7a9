/*
 * Runs as a WorkManager job that uploads locally stored notification statistics not yet flagged as
 * sent, then flags them. doWork first promotes the job to a foreground service with a progress
 * notification. It then queries Realm for unsent NotificationStat rows, converts each to a
 * BeaconStatistic, posts the batch through EventApi, and writes the sent flags in the same Realm
 * transaction. Companion.enqueue schedules it as unique one-time work.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker;

import android.app.Notification;
import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.event.NotificationStat;

import api.EventApi;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationHelper;

import beacons.BeaconStatistic;

import app.contacts.DateUtils;

public final class UploadNotificationStatsWorker extends Worker {
    public static final Companion Companion = new Companion();

    public UploadNotificationStatsWorker(Context appContext, WorkerParameters parameters) {
        super(appContext, parameters);
    }

    private ForegroundInfo createForegroundInfo() {
        Context context = getApplicationContext();
        Notification notification = NotificationHelper.buildNotification(context, "Uploading notification stats",
                "Uploading my notification stats to the server", "Update");
        // Notification id 512 differs from the 513 used by the read-messages worker, so the two
        // foreground notifications do not replace each other.
        return new ForegroundInfo(512, notification);
    }

    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return Futures.immediateFuture(createForegroundInfo());
    }

    @Override
    public ListenableWorker.Result doWork() {
        setForegroundAsync(createForegroundInfo());
        Realm realm = Realm.getDefaultInstance();
        RealmResults<NotificationStat> unsentNotificationStats =
                realm.where(NotificationStat.class).equalTo("isSent", Boolean.FALSE).findAll();
        // With nothing to upload, the Realm instance has to be closed here because the try/finally
        // below is never reached.
        if (unsentNotificationStats == null || unsentNotificationStats.isEmpty()) {
            realm.close();
            return ListenableWorker.Result.success();
        }
        ListenableWorker.Result result;
        try {
            // The write transaction is opened before the network call and spans it, so the sent
            // flags are written only together with a successful response. Any exception, including
            // one thrown by execute, rolls the transaction back and reports failure.
            realm.beginTransaction();
            EventApi api = EventApi.Companion.createApi();
            List<BeaconStatistic> stats = new ArrayList<>(unsentNotificationStats.size());
            for (NotificationStat stat : unsentNotificationStats) {
                stats.add(new BeaconStatistic(stat.getNotificationId(), stat.getAction(),
                        DateUtils.format(stat.getDate(), "yyyy-MM-dd HH:mm:ss.sss"), stat.getProfileId()));
            }
            // Stats are only flagged as sent once the server accepted them
            if (api.sendBeaconStatistics(stats).execute().isSuccessful()) {
                for (NotificationStat stat : unsentNotificationStats) {
                    stat.setSent(true);
                }
                realm.insertOrUpdate(unsentNotificationStats);
            }
            // An unsuccessful HTTP response still commits, with no changes, and reports success.
            // The rows stay unsent and are picked up again by a later run.
            realm.commitTransaction();
            result = ListenableWorker.Result.success();
        } catch (Exception e) {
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
            // With KEEP, a call made while this unique work is still queued or running is ignored
            // rather than replacing it.
            workManager.beginUniqueWork("notification-stats-profile-work", ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.from(UploadNotificationStatsWorker.class)).enqueue();
        }
    }
}
