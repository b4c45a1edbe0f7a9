/*
 * Downloads beacon events into the local Realm store as WorkManager background work shown with a
 * foreground notification. A caller builds the request with buildRequest, which puts a refresh
 * flag in the input data. doWork reads that flag, decides whether a download is needed, fetches
 * the data with the user's sign hash and writes it in one transaction. The Realm instance opened
 * in doWork is closed on every return path.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.Worker
import androidx.work.workDataOf
import com.google.common.util.concurrent.Futures
import com.drareren.fenvebex.jni2023.K4App
import api.response.Event
import app.prefs.PrefsProvider
import api.EventApi
import notification.NotificationHelper
import io.realm.Realm

class DownloadBeaconsWorker(
    appContext: Context, parameters: WorkerParameters
) : Worker(appContext, parameters) {

    companion object {
        private const val INPUT_REFRESH = "DownloadBeaconsWorker-Input-Refresh"
        private const val TAG = "DownloadBeaconsWorker-Tag"
        private const val ID = 505
        /**
         * The refresh flag is stored under a key only this worker reads, and doWork reads it back
         * as the force flag. The tag lets callers find or cancel all beacon downloads together.
         */
        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(DownloadBeaconsWorker::class.java).apply {
                // When the expedited quota is used up, the request still runs as ordinary work
                // instead of being rejected; `isExpedited` only decides whether it is
                // expedited.
                if (isExpedited) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                setInputData(workDataOf(INPUT_REFRESH to refresh))
                addTag(TAG)
            }.build()
        }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Downloading beacons",
            "Fetching beacons data from the server",
            "Update"
        )
        return ForegroundInfo(ID, notification)
    }
    /**
     * Returns an already completed future holding the same notification that doWork shows, so
     * WorkManager never waits when it asks for foreground info, as it does for expedited work.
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
        // Foreground mode is requested before any database or network work, under notification ID
        // 505, which differs from the other download workers so their notifications don't replace
        // each other.
        setForegroundAsync(buildForegroundInfo())
        val forceDownload = inputData.getBoolean(INPUT_REFRESH, false)
        val prefs = PrefsProvider.getUpdatePrefs(applicationContext)
        val db = Realm.getDefaultInstance()
        val tableEmpty = db.where(Event::class.java).findFirst() == null
        // Any one of three triggers starts a download. For example, an update flag of false, a
        // table with rows and refresh false give false || false || false, so the worker returns
        // success without a network call.
        val shouldDownload: Boolean = prefs.isBeaconsNeedUpdate() || tableEmpty || forceDownload
        if (!shouldDownload) {
            db.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()
        val context = applicationContext as K4App
        val userPrefs = PrefsProvider.getUserPrefs(context)

        // A thrown exception, such as a network error, becomes null and then failure, so
        // WorkManager does not retry this request.
        val apiResponse = try {
            api.getBeacons(userPrefs.getSignHash()).execute()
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
                // The write is all or nothing: on an exception the cancel drops every change made
                // inside the transaction.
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
