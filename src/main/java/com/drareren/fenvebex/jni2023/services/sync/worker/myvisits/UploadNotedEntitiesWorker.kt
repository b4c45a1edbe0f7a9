/*
 * Uploads every stored EntityNote to the event API and deletes from Realm the notes the server
 * accepted, running as a foreground worker. The companion's buildRequest produces the one-time
 * request that schedules this worker. doWork needs the user's sign hash and the Firebase messaging
 * token, and it treats their absence, like having no notes, as nothing to do. Notes are submitted
 * one at a time and the accepted ids are gathered in a set. Once every note has been tried, the
 * matching records are removed in a single transaction.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.myvisits

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import api.EventApi
import app.prefs.PrefsProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import io.realm.RealmResults
import notification.NotificationHelper
import kotlinx.coroutines.tasks.await
import model.EntityNote
import retrofit2.Response

class UploadNotedEntitiesWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * Builds the foreground notification with id 509; getForegroundInfo returns the same info, so
     * the notification shown is reused.
     */
    private fun buildForegroundInfo(): ForegroundInfo {

        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Uploading my notes",
            "Uploading my notes data to the server",
            "My Visits"
        )

        return ForegroundInfo(
            509,
            notification
        )
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {

        return buildForegroundInfo()
    }

    override suspend fun doWork(): Result {

        setForegroundAsync(buildForegroundInfo())

        val context = applicationContext as K4App
        val signHash = PrefsProvider.getUserPrefs(context).getSignHash()
        // await throws when the token task fails, which ends doWork before any Realm instance is
        // opened.
        val firebaseToken = FirebaseMessaging.getInstance().token.await()
        var result: Result

        val realm = Realm.getDefaultInstance()

        val entityNotes: RealmResults<EntityNote>? =
            realm.where(EntityNote::class.java).findAll()

        // Ends with success when there is nothing to send or no credentials, so WorkManager does
        // not rerun this request; stored notes wait for a later run.
        if (signHash.isNullOrEmpty() || firebaseToken.isNullOrEmpty() || entityNotes == null ||
            entityNotes.isEmpty()
        ) {

            realm.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()
        val resultIds = HashSet<String>()
        // It is assigned afresh for each note, so a previous note's response never carries over.
        var response: Response<*>?
        var failed = false

        entityNotes.forEach {

            // The note text goes with a single-entry map that pairs its entity value with its id.
            // A note that fails on the network stays stored and fails the run.
            response = runCatching { api.submitNote(
                mapOf(it.getEntityValue() to it.getIdValue()),
                it.getNoteValue(),
                signHash,
                firebaseToken
            ).execute() }.onFailure { failed = true }.getOrNull()

            if (response?.isSuccessful == true) {
                // Only a 2xx response clears a note; a non-2xx one keeps it stored without setting
                // failed.
                resultIds.add(it.getIdValue())
            }
        }

        try {
            realm.beginTransaction()

            realm.where(EntityNote::class.java)
                .`in`("id", resultIds.toTypedArray())
                .findAll()
                .deleteAllFromRealm()

            realm.commitTransaction()
            // Accepted notes are deleted even when failed is set, so they are not sent again.
            // Example: with two notes, one accepted and one throwing, one note is deleted and the
            // result is failure.
            result = if (failed) Result.failure() else Result.success()
        } catch (ex: java.lang.Exception) {

            realm.cancelTransaction()
            result = Result.failure()
        } finally {

            realm.close()
        }

        return result
    }

    companion object {

        /**
         * Requests built here carry the "UploadNotedEntitiesWorker-Tag" tag. They are expedited
         * only when isExpedited is true, falling back to regular work when the expedited
         * quota is used up.
         */
        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {

            val requestBuilder = OneTimeWorkRequestBuilder<UploadNotedEntitiesWorker>()

            if (isExpedited) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }

            // The refresh flag is written under this worker's own key, so it cannot be confused
            // with other workers' input.
            val inputData = Data.Builder()
                .putBoolean(
                    "UploadNotedEntitiesWorker-Input-Refresh",
                    refresh
                )
                .build()

            val request = requestBuilder
                .setInputData(inputData)
                .addTag("UploadNotedEntitiesWorker-Tag")
                .build()

            return request
        }
    }
}
