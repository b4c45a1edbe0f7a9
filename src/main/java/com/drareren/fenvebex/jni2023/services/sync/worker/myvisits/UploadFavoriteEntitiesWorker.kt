/*
 * Uploads locally stored EntityFlag records to the event API and deletes from Realm the ones the
 * server accepted, running as a foreground worker. doWork needs the sign hash and the Firebase
 * token; without them, or with no flags stored, it ends with success and sends nothing. Each flag
 * is sent as a single-entry map through one of two endpoints, chosen by its enabled value. Flags
 * answered with a non-2xx response stay stored without failing the run.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.myvisits

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import api.EventApi
import app.prefs.PrefsProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import io.realm.RealmResults
import notification.NotificationHelper
import kotlinx.coroutines.tasks.await
import model.EntityFlag
import retrofit2.Response

class UploadFavoriteEntitiesWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    private fun buildForegroundInfo(): ForegroundInfo {

        val notification = NotificationHelper.buildNotification(
            applicationContext,
            "Uploading my favorites",
            "Uploading my favorites data to the server",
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
        // A failed token task throws out of doWork before the Realm is opened.
        val firebaseToken = FirebaseMessaging.getInstance().token.await()
        var result: Result

        val realm = Realm.getDefaultInstance()

        val flaggedEntities: RealmResults<EntityFlag>? =
            realm.where(EntityFlag::class.java).findAll()

        if (signHash.isNullOrEmpty() || firebaseToken.isNullOrEmpty() || flaggedEntities == null ||
            flaggedEntities.isEmpty()) {

            realm.close()
            return Result.success()
        }

        val api = EventApi.Companion.createApi()
        val resultIds = HashSet<String>()
        // It is reassigned on every pass, so a response for an earlier flag never decides whether
        // a later one is cleared.
        var response: Response<*>?
        var failed = false

        flaggedEntities?.forEach {

            val isEnabled = it.isEnabledValue()
            // The map keys the flag's entity value to its id.
            val entity = mapOf(it.getEntityValue() to it.getIdValue())

            // An enabled flag is sent as a callback and a disabled one as an acknowledgement. A
            // 2xx response from either endpoint clears the flag.
            // A network failure keeps the flag stored and fails the run.
            if (isEnabled) {
                response = runCatching { api.submitCallback(entity, signHash, firebaseToken).execute() }
                    .onFailure { failed = true }.getOrNull()
            } else {
                response = runCatching { api.submitAcknowledgement(entity, signHash, firebaseToken).execute() }
                    .onFailure { failed = true }.getOrNull()
            }

            if (response?.isSuccessful == true) {
                resultIds.add(it.getIdValue())
            }
        }

        try {
            realm.beginTransaction()

            // All accepted ids are deleted in one transaction after the loop; an empty id set
            // deletes nothing.
            realm.where(EntityFlag::class.java)
                .`in`("id", resultIds.toTypedArray())
                .findAll()
                .deleteAllFromRealm()

            realm.commitTransaction()
            // failed is set only by exceptions, so a network error fails the run even though the
            // accepted flags were already removed.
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

    }
}
