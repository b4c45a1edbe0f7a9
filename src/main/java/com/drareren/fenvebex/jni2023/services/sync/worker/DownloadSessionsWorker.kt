/*
 * Refreshes the stored sessions, with their rooms and tags, from the server while keeping what the
 * user has entered on them. doWork first decides whether to fetch at all, then downloads the
 * sessions response. Inside one Realm transaction it snapshots every annotated session, upserts
 * the server data, and writes the snapshot back over the fresh rows. The sessions-need-update
 * preference is cleared only after that commit. The companion builds the request and can enqueue
 * it as unique work named session-work.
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
import api.EventApi
import app.event.Session2
import app.event.Tag
import app.prefs.PrefsProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import io.realm.RealmList
import notification.NotificationHelper
import retrofit2.Response
import api.response.SessionsResponse

class DownloadSessionsWorker(
        appContext: Context,
        parameters: WorkerParameters) : Worker(appContext, parameters) {

    /**
     * Notification id 502 keeps this worker's notification apart from the interventions (504) and
     * my-visits (508) ones.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val notification = NotificationHelper
                .buildNotification(context, "Downloading sessions",
                        "Fetching sessions data from the server", "Update")
        return ForegroundInfo(502, notification)
    }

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
            val initial = realm.where(Session2::class.java).findFirst() == null
            // A fetch happens only if the preference marks the data stale, the Session2 table is
            // empty, or refresh was passed. Otherwise the run succeeds with no network call.
            if (!(updatePrefs.isSessionsNeedUpdate || initial || refresh)) {
                return Result.success()
            }
            val app = applicationContext as K4App
            val api = EventApi.Companion.createApi()
            val response: Response<SessionsResponse> = try {
                api.getSessions(PrefsProvider.getUserPrefs(app).signHash).execute()
            } catch (e: Exception) {
                return Result.failure()
            }
            val sessionsResponse = response.body()
            if (!response.isSuccessful || sessionsResponse == null) {
                return Result.failure()
            }
            try {
                // The snapshot must be taken before the upsert, because copyToRealmOrUpdate
                // replaces every field of a matching row with the server's values. A session is
                // kept if it has a note or comment, a non-zero rating, or is a favorite. The
                // snapshot maps its idValue to those four values.
                realm.beginTransaction()
                // user annotations are saved here and restored after the sessions are overwritten
                val markedSession = realm.where(Session2::class.java)
                        .isNotNull("note")
                        .or()
                        .isNotNull("comment")
                        .or()
                        .notEqualTo("rating", 0)
                        .or()
                        .equalTo("favorite", true)
                        .findAll()
                        .map { it.idValue to mapOf(
                                "note" to it.questionValue,
                                "comment" to it.notesValue,
                                "rating" to it.indexValue,
                                "favorite" to it.bookmarked,
                        ) }.toMap()
                // Each downloaded session is linked to the first response room whose idValue
                // equals its roomIdValue, or to null if none matches. For example, roomIdValue 7
                // picks the room with idValue 7. Each tag is rebuilt from the response tag with
                // the same idValue, and a tag with no match is kept as it came.
                realm.copyToRealmOrUpdate(sessionsResponse.sessions?.map { session ->
                    val room = sessionsResponse.rooms
                            ?.firstOrNull { room -> room.idValue == session.roomIdValue }
                    session.markerValue = room
                    session.tagsValue = RealmList<Tag>().apply {
                        addAll(session.tagsValue?.map { tag ->
                            sessionsResponse.tags?.firstOrNull { it.idValue == tag.idValue }
                                    ?.let { Tag(tag.idValue, it.G(), it.labelValue) }
                                    ?: tag
                        } ?: listOf())
                    }
                    session
                } ?: listOf())
                realm.copyToRealmOrUpdate(sessionsResponse.rooms ?: listOf())
                realm.copyToRealmOrUpdate(sessionsResponse.tags ?: listOf())
                // This restores the snapshot. For example, a session saved with rating 3 and
                // favorite true is set back to rating 3 and favorite true after the server copy,
                // and its note and comment are restored the same way. A missing rating becomes 0.
                realm.where(Session2::class.java).`in`("id", markedSession.keys.toTypedArray()).findAll().let {
                    for (session in it) {
                        val data = markedSession[session.idValue]
                        session.questionValue = data?.get("note") as String?
                        session.notesValue = data?.get("comment") as String?
                        session.indexValue = data?.get("rating") as Int? ?: 0
                        session.bookmarked = data?.get("favorite") as Boolean
                    }
                    realm.copyToRealmOrUpdate(it)
                }
                realm.commitTransaction()
                // Clearing the flag after the commit means a failed transaction leaves it set, so
                // the next run fetches again.
                updatePrefs.beginEdit().setSessionsNeedUpdate(false).applyEdits()
                return Result.success()
            } catch (e: Exception) {
                // The rollback covers the upserts and the restore together, so the stored sessions
                // and their annotations stay as they were.
                realm.cancelTransaction()
            }
            return Result.failure()
        }
    }

    companion object {
        private const val keyInputRefresh = "DownloadSessionsWorker-Input-Refresh"
        /**
         * refresh reaches doWork through the input data, where it forces a download even when the
         * preference says the data is current.
         */
        fun buildRequest(refresh: Boolean, expedited: Boolean): OneTimeWorkRequest {
            val builder = OneTimeWorkRequest.Builder(DownloadSessionsWorker::class.java)
            if (expedited) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            builder.setInputData(workDataOf(keyInputRefresh to refresh))
            builder.addTag("DownloadSessionsWorker-Tag")
            return builder.build()
        }

        // SearchResultsViewModel's name for buildRequest.
        fun createWorkRequest(isExpedited: Boolean, forceRefresh: Boolean) = buildRequest(forceRefresh, isExpedited)

        /**
         * Both cases use the unique name session-work. An expedited call with APPEND_OR_REPLACE
         * queues after any pending session work, or replaces that chain if it failed or was
         * cancelled. A non-expedited call with KEEP is dropped while earlier session work is
         * pending or running.
         */
        fun enqueue(refresh: Boolean, expedited: Boolean, workManager: WorkManager) {
            val sessions = buildRequest(refresh, expedited)
            workManager.beginUniqueWork(
                "session-work",
                if (expedited) ExistingWorkPolicy.APPEND_OR_REPLACE
                else ExistingWorkPolicy.KEEP,
                sessions
            ).enqueue()
        }
    }
}
