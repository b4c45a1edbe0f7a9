/*
 * Sends every locally stored EntityItem evaluation to the event API and removes from Realm the
 * items the server accepted, running as a foreground worker. doWork needs both the user's sign
 * hash and the Firebase messaging token; without them, or with nothing stored, it succeeds without
 * sending anything. Submissions run in sequence, and the ids of accepted items are collected in a
 * set. All of those items are then deleted in one transaction after the loop. Items that got a
 * non-2xx response or a network error stay stored for a later run.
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
import model.EntityItem

class UploadEvaluatedEntitiesWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    private fun buildForegroundInfo(): ForegroundInfo {

        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Uploading my evaluations",
            "Uploading my evaluations data to the server",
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
        // await suspends until the token task completes and throws if the task fails, which ends
        // doWork before the Realm is opened.
        val firebaseToken = FirebaseMessaging.getInstance().token.await()
        var result: Result

        val realm = Realm.getDefaultInstance()

        val entitiesToEvaluate: RealmResults<EntityItem>? =
            realm.where(EntityItem::class.java).findAll()

        // Returning success here leaves any stored items in place, so they are only sent on a
        // later run.
        if (signHash.isNullOrEmpty() || firebaseToken.isNullOrEmpty() || entitiesToEvaluate == null ||
            entitiesToEvaluate.isEmpty()
        ) {

            realm.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()
        val resultIds = HashSet<String>()
        var failed = false

        // Each submission blocks until its response arrives, so items are sent one after another.
        // One that fails on the network stays queued and fails the run.
        entitiesToEvaluate?.forEach {

            val callbackResponse = runCatching {
                api.submitEval(
                    it.getEntityValue(),
                    it.getIdValue(),
                    it.getRankValue(),
                    it.getDescriptionValue(),
                    signHash,
                    firebaseToken
                )
                    .execute()
            }.onFailure { failed = true }.getOrNull()

            // A non-2xx response leaves the item stored but, unlike a thrown exception, does not
            // set failed. Example: with three items answered 200, 500 and IOException, only the
            // first is deleted and the run fails.
            if (callbackResponse?.isSuccessful == true) {
                resultIds.add(it.getIdValue())
            }
        }

        try {

            realm.beginTransaction()

            // If no upload succeeded, the id array is empty, nothing is deleted, and the run still
            // reports success unless a submission failed on the network.
            realm.where(EntityItem::class.java)
                .`in`("id", resultIds.toTypedArray())
                .findAll()
                .deleteAllFromRealm()

            realm.commitTransaction()
            // The deletions are committed even when failed is set, so items that were already
            // accepted are not sent again.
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
         * Builds a tagged one-time request. It is expedited only when isExpedited is true, and it
         * falls back to regular work once the expedited quota is used up.
         */
        fun buildRequest(refresh: Boolean, isExpedited: Boolean): OneTimeWorkRequest {

            val requestBuilder = OneTimeWorkRequestBuilder<UploadEvaluatedEntitiesWorker>()

            if (isExpedited) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }

            val inputData = Data.Builder()
                .putBoolean(
                    "UploadEvaluatedEntitiesWorker-Input-Refresh",
                    refresh
                )
                .build()

            val request = requestBuilder
                .setInputData(inputData)
                .addTag("UploadEvaluatedEntitiesWorker-Tag")
                .build()

            return request
        }
    }
}
