/*
 * Downloads the full intervention list from the server as a WorkManager job and upserts it into
 * the default Realm. buildRequest stores a refresh flag in the request's input data, and doWork
 * reads it back. doWork shows a foreground notification and then skips the network unless one of
 * three things holds: the update preference is set, no interventions are stored yet, or refresh
 * was requested. Any network, HTTP or database error ends in Result.failure.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.event.Intervention
import app.prefs.PrefsProvider
import api.EventApi
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import notification.NotificationHelper
import retrofit2.Response

class DownloadInterventionsWorker(
        appContext: Context,
        parameters: WorkerParameters) : Worker(appContext, parameters) {

    /**
     * One notification serves setForegroundAsync and both getForegroundInfo overrides. It uses id
     * 504, which differs from the 508 and 502 used by the my-visits and sessions workers.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val notification = NotificationHelper
                .buildNotification(context, "Downloading interventions",
                        "Fetching interventions data from the server", "Update")
        return ForegroundInfo(504, notification)
    }

    /**
     * WorkManager asks for this when it runs an expedited request as a foreground service on
     * Android versions before 12. An already completed future answers at once.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo?> =
            Futures.immediateFuture(createForegroundInfo())

    override fun getForegroundInfo(): ForegroundInfo {
        return createForegroundInfo()
    }

    override fun doWork(): Result {
        setForegroundAsync(createForegroundInfo())
        val refresh = inputData.getBoolean(keyInputRefresh, false)
        val updatePrefs = PrefsProvider.getUpdatePrefs(applicationContext)
        Realm.getDefaultInstance().use { realm ->
            val initial = realm.where(Intervention::class.java).findFirst() == null
            if (!(updatePrefs.isInterventionsNeedUpdate || initial || refresh)) {
                return Result.success()
            }
            val app = applicationContext as K4App
            val api = EventApi.Companion.createApi()
            // execute() runs synchronously on the worker thread, and any exception it throws, such
            // as no network or a timeout, becomes failure.
            val response: Response<List<Intervention>> = try {
                api.getInterventions(PrefsProvider.getUserPrefs(app).signHash).execute()
            } catch (e: Exception) {
                return Result.failure()
            }
            val interventions = response.body()
            // A non-2xx status or an empty body is treated the same as a thrown network error.
            if (!response.isSuccessful || interventions == null) {
                return Result.failure()
            }
            try {
                realm.beginTransaction()
                // This upserts by primary key: matching rows are overwritten, new ones are
                // inserted, and stored interventions missing from the response stay. On an
                // exception the transaction is rolled back, so no partial list is written.
                realm.copyToRealmOrUpdate(interventions)
                realm.commitTransaction()
                return Result.success()
            } catch (e: Exception) {
                realm.cancelTransaction()
            }
            return Result.failure()
        }
    }

    companion object {
        private const val keyInputRefresh = "DownloadInterventionsWorker-Input-Refresh"
        /**
         * If the expedited quota is used up, this policy runs the job as ordinary work instead of
         * rejecting it. The tag lets callers observe or cancel intervention downloads as a group.
         */
        fun buildRequest(refresh: Boolean, expedited: Boolean): OneTimeWorkRequest {
            val builder = OneTimeWorkRequest.Builder(DownloadInterventionsWorker::class.java)
            if (expedited) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            builder.setInputData(workDataOf(keyInputRefresh to refresh))
            builder.addTag("DownloadInterventionsWorker-Tag")
            return builder.build()
        }
    }
}
