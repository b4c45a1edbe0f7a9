/*
 * Downloads the push messages for the signed-in user from the event API and stores them in the
 * default Realm, running as a foreground worker with its own notification. Callers go through
 * enqueue, which builds the request with buildRequest and schedules it as unique work. The refresh
 * flag travels in the request's input data, and doWork reads it back. When a message is already
 * stored and refresh is false, doWork ends at once without touching the network. Every exit path
 * of doWork closes the Realm instance it opened.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.messages

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import api.EventApi
import app.event.Message
import app.prefs.PrefsProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import notification.NotificationHelper
import retrofit2.Response

class DownloadMessagesWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * Both the synchronous and the asynchronous foreground requests get notification id 510, so
     * the same notification is reused.
     */
    private fun buildForegroundInfo(): ForegroundInfo {

        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Downloading messages",
            "Fetching messages data from the server",
            "Update"
        )

        return ForegroundInfo(
            510,
            notification
        )
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return Futures.immediateFuture(buildForegroundInfo())
    }

    override fun getForegroundInfo(): ForegroundInfo {

        return buildForegroundInfo()
    }

    override fun doWork(): Result {

        setForegroundAsync(buildForegroundInfo())
        // The key must match the one written in buildRequest; a request without it reads as false.
        val refresh = inputData.getBoolean("DownloadMessagesWorker-Input-Refresh", false)
        var result: Result

        val realm = Realm.getDefaultInstance()
        // Only whether one message is stored is checked, not how many there are or how recent they
        // are.
        val firstMessage = realm.where(Message::class.java).findFirst()

        //If I have already data, and I don't refresh -> no work is needed
        if (firstMessage != null && !refresh) {
            realm.close()

            return Result.success()
        }

        val context = applicationContext as K4App
        val api = EventApi.Companion.createApi()
        val userPrefs = PrefsProvider.getUserPrefs(context)
        var response: Response<List<Message>>? = null

        try {
            response = api.getPushMessages(userPrefs.getSignHash()).execute()
        } catch (exception: java.lang.Exception) {
            // A failed request is treated below as a missing response
        }

        if (response == null) {
            realm.close()

            // Returning failure rather than retry means WorkManager does not run this request
            // again.
            return Result.failure()
        }

        val message = response.body()

        if (response.isSuccessful && message != null) {

            try {

                realm.beginTransaction()
                // Upserts by primary key: stored messages are overwritten and new ones are added,
                // while stored messages missing from the response are kept.
                realm.copyToRealmOrUpdate(message)
                realm.commitTransaction()
                result = Result.success()

            } catch (ex: java.lang.Exception) {

                realm.cancelTransaction()
                result = Result.failure()
            } finally {

                realm.close()
            }
        } else {

            realm.close()
            result = Result.failure()
        }

        return result
    }

    companion object {

        fun enqueue(refresh: Boolean, isExpedited: Boolean, workManager: WorkManager) {

            val request = buildRequest(refresh, isExpedited)

            // With KEEP, a new request is dropped while unique work named "messages-work" is still
            // pending or running. So calling enqueue(true, ...) while a refresh=false run is
            // pending does not force a refresh.
            workManager
                .beginUniqueWork(
                    "messages-work",
                    ExistingWorkPolicy.KEEP,
                    request
                )
                .enqueue()
        }

        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {

            val requestBuilder = OneTimeWorkRequestBuilder<DownloadMessagesWorker>()

            if (isExpedited) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }

            val inputData = Data.Builder()
                .putBoolean(
                    "DownloadMessagesWorker-Input-Refresh",
                    refresh
                )
                .build()

            val request = requestBuilder
                .setInputData(inputData)
                .addTag("DownloadMessagesWorker-Tag")
                .build()

            return request
        }
    }
}
