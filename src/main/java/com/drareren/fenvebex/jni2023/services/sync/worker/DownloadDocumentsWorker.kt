/*
 * Downloads the attendee's documents into Realm as foreground-notified background work. enqueue
 * schedules this under a unique name. doWork downloads only when the DocumentModel table is empty
 * or a refresh is forced, and only if the user's sign hash is present. It then stores the files
 * list from the attendee response in one transaction. The Realm instance is closed on every return
 * path.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.Futures
import com.drareren.fenvebex.jni2023.K4App
import app.event.DocumentModel
import app.prefs.PrefsProvider
import api.EventApi
import notification.NotificationHelper
import io.realm.Realm

class DownloadDocumentsWorker(
    appContext: Context, parameters: WorkerParameters
) : Worker(appContext, parameters) {

    companion object {
        private const val INPUT_REFRESH = "DownloadDocumentsWorker-Input-Refresh"
        private const val TAG = "DownloadDocumentsWorker-Tag"
        private const val ID = 511

        /**
         * The refresh flag is stored under a key only this worker reads, and the tag groups all of
         * its requests.
         */
        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(DownloadDocumentsWorker::class.java).apply {
                if (isExpedited) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                setInputData(workDataOf(INPUT_REFRESH to refresh))
                addTag(TAG)
            }.build()
        }

        /**
         * The unique name "documents-work" with KEEP drops the new request while one with that
         * name is still pending or running. `isExpedited` only affects expedited scheduling
         * here.
         */
        fun enqueue(refresh: Boolean, isExpedited: Boolean, workManager: WorkManager) {
            val request = buildRequest(refresh = refresh, isExpedited = isExpedited)
            workManager.beginUniqueWork(
                "documents-work", ExistingWorkPolicy.KEEP, request
            ).enqueue()
        }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Downloading documents",
            "Fetching documents data from the server",
            "Update"
        )
        return ForegroundInfo(ID, notification)
    }
    /**
     * Returns an already completed future with the same notification doWork shows, so WorkManager
     * never waits for foreground info.
     */
    override fun getForegroundInfoAsync(): com.google.common.util.concurrent.ListenableFuture<ForegroundInfo> {
        return Futures.immediateFuture(
            buildForegroundInfo()
        )
    }

    override fun getForegroundInfo(): ForegroundInfo {
        return buildForegroundInfo()
    }

    override fun doWork(): Result {
        // Foreground mode starts before any database or network work, under notification ID 511.
        setForegroundAsync(buildForegroundInfo())
        val forceDownload = inputData.getBoolean(INPUT_REFRESH, false)
        val db = Realm.getDefaultInstance()
        val tableEmpty = db.where(DocumentModel::class.java).findFirst() == null
        val token = PrefsProvider.getUserPrefs(applicationContext as K4App).getSignHash()
        // Unlike the other download workers, no update flag from prefs is read, so without a
        // forced refresh a table with rows is never refreshed. A null token blocks the download
        // even with refresh set. For example, an empty table, refresh false and token null give
        // (true || false) && false, which is false, so the worker returns success.
        val shouldDownload: Boolean = (tableEmpty
                || forceDownload) && (token != null && token.isNotEmpty())
        if (!shouldDownload) {
            db.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()

        // An exception thrown by the call becomes null and then failure, so WorkManager does not
        // retry the request.
        val apiResponse = try {
            api.getAttendee(token).execute()
        } catch (e: Exception) {
            null
        }
        if (apiResponse == null) {
            db.close()
            return Result.failure()
        }

        // Only the files list of the attendee response is stored. A null body, a null list and an
        // empty list all end in failure rather than in success with nothing written.
        val apiBody = apiResponse.body()?.files
        return if (apiResponse.isSuccessful && !apiBody.isNullOrEmpty()) {
            try {
                // The write is all or nothing: an exception cancels the transaction and leaves the
                // stored documents as they were.
                db.beginTransaction()
                db.copyToRealmOrUpdate(apiBody)
                db.commitTransaction()
                Result.success()
            } catch (e: Exception) {
                db.cancelTransaction()
                Result.failure()
            } finally {
                db.close()
            }
        } else {
            db.close()
            Result.failure()
        }
    }
}
