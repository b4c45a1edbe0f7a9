/*
 * Downloads the faculty list, stored as Speaker rows in Realm, as foreground-notified background
 * work while keeping the user's edits. enqueue runs requests under the unique name "faculty-work".
 * doWork checks the prefs flag, an empty Speaker table and the refresh input, then fetches with
 * the user's sign hash. In one transaction it saves the user fields, overwrites rows with server
 * data and writes those fields back. The Realm instance is closed on every return path.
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
import app.event.Speaker
import app.prefs.PrefsProvider
import api.EventApi
import notification.NotificationHelper
import io.realm.Realm

class DownloadFacultiesWorker(
    appContext: Context, parameters: WorkerParameters
) : Worker(appContext, parameters) {

    companion object {
        private const val INPUT_REFRESH = "DownloadFacultiesWorker-Input-Refresh"
        private const val TAG = "DownloadFacultiesWorker-Tag"
        private const val ID = 501
        /**
         * The refresh flag is stored under a key only this worker reads, and the tag groups all
         * faculty requests for lookup or cancellation.
         */
        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(DownloadFacultiesWorker::class.java).apply {
                if (isExpedited) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                setInputData(workDataOf(INPUT_REFRESH to refresh))
                addTag(TAG)
            }.build()
        }

        // SearchResultsViewModel's name for buildRequest.
        fun createWorkRequest(isExpedited: Boolean, forceRefresh: Boolean) = buildRequest(forceRefresh, isExpedited)

        fun enqueue(refresh: Boolean, isExpedited: Boolean, workManager: WorkManager) {
            val request = buildRequest(refresh = refresh, isExpedited = isExpedited)
            val policy = when (isExpedited) {
                // With `isExpedited`, REPLACE cancels any pending or running "faculty-work" and
                // runs this request instead. Without it, KEEP drops the new request while one is
                // pending.
                true -> ExistingWorkPolicy.REPLACE
                false -> ExistingWorkPolicy.KEEP
            }
            workManager.beginUniqueWork(
                "faculty-work", policy, request
            ).enqueue()
        }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Downloading faculties",
            "Fetching faculty data from the server",
            "Update"
        )
        return ForegroundInfo(ID, notification)
    }

    /**
     * Returns an already completed future with the same notification doWork shows, so WorkManager
     * gets foreground info without waiting.
     */
    override fun getForegroundInfoAsync(): com.google.common.util.concurrent.ListenableFuture<ForegroundInfo> {
        return Futures.immediateFuture(
            buildForegroundInfo()
        )
    }

    override fun doWork(): Result {
        // Foreground mode starts before any work, under notification ID 501, which is distinct
        // from the other download workers' IDs.
        setForegroundAsync(buildForegroundInfo())
        val forceDownload = inputData.getBoolean(INPUT_REFRESH, false)
        val prefs = PrefsProvider.getUpdatePrefs(applicationContext)
        val db = Realm.getDefaultInstance()
        val tableEmpty = db.where(Speaker::class.java).findFirst() == null
        // For example, an update flag of true, a filled table and refresh false give true || false
        // || false, so the download runs.
        val shouldDownload: Boolean = prefs.isFacultiesNeedUpdate()
                || tableEmpty || forceDownload
        if (!shouldDownload) {
            db.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()
        // The cast throws if the application object is not K4App, and that exception fails the
        // work.
        val context = applicationContext as K4App
        val userPrefs = PrefsProvider.getUserPrefs(context)

        // An exception thrown by the call becomes null and then failure, not a retry.
        val apiResponse = try {
            api.getFaculties(userPrefs.getSignHash()).execute()
        } catch (e: Exception) {
            null
        }
        if (apiResponse == null) {
            db.close()
            return Result.failure()
        }

        val apiBody = apiResponse.body()
        return if (apiResponse.isSuccessful && apiBody != null) {
            try {
                db.beginTransaction()

                // Keep the user's notes, comments, ratings and favorites across the refresh
                val bookmarked = db.where(Speaker::class.java)
                    .isNotNull("note").or()
                    .isNotNull("comment").or()
                    .notEqualTo("rating", 0).or()
                    .equalTo("favorite", true).findAll().associate {
                        it.number to mapOf(
                            "note" to it.note,
                            "comment" to it.remarks,
                            "rating" to it.position,
                            "favorite" to it.isActive
                        )
                    }

                // Overwrites matching rows with server values, which would wipe the captured user
                // fields without the restore below.
                db.copyToRealmOrUpdate(apiBody)

                // Re-reads only the saved numbers among the rows now stored, through the "num"
                // query field, and writes each value back, turning a missing rating into 0.
                // Continuing the example, speaker 12 is a favorite again after the refresh.
                db.where(Speaker::class.java).`in`("num", bookmarked.keys.toTypedArray())
                    .findAll().onEach {
                        val restoreMap = bookmarked[it.number]
                        it.note = restoreMap?.get("note") as String?
                        it.remarks = restoreMap?.get("comment") as String?
                        it.position = restoreMap?.get("rating") as Int? ?: 0
                        it.isActive = restoreMap?.get("favorite") as Boolean
                    }.let { db.copyToRealmOrUpdate(it) }

                // Capture, overwrite and restore commit together. An exception in any of these
                // steps cancels the transaction, so the stored speakers stay as they were before
                // the download.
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

    /**
     * Builds the same notification as the async variant and doWork, so WorkManager gets ID 501
     * whichever of the two methods it calls.
     */
    override fun getForegroundInfo(): ForegroundInfo {
        return buildForegroundInfo()
    }
}
