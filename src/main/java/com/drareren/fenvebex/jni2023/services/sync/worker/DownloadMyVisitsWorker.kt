/*
 * Fetches the signed-in user's visit list and marks the matching stored sessions, bravano and
 * faculty rows as visited, with the user's notes. doWork needs a non-empty signHash from the user
 * prefs and does nothing without one. All three kinds of rows are changed inside one Realm
 * transaction, so either all are updated or, on any exception, none are. buildRequest builds the
 * one-time request with the same expedited and tag handling as the other sync workers.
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
import api.EventApi
import api.response.MyVisitsResponse
import app.event.Exhibitor
import app.event.Session2
import app.event.Speaker
import app.prefs.PrefsProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import notification.NotificationHelper
import retrofit2.Response

class DownloadMyVisitsWorker(
        appContext: Context,
        parameters: WorkerParameters) : Worker(appContext, parameters) {

    private fun createForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val notification = NotificationHelper
                .buildNotification(context, "Downloading my visits",
                        "Fetching my visits data from the server", "Update")
        // Notification id 508 keeps this worker's notification apart from the sessions (502) and
        // interventions (504) ones.
        return ForegroundInfo(508, notification)
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo?> =
            Futures.immediateFuture(createForegroundInfo())

    override fun getForegroundInfo(): ForegroundInfo {
        return createForegroundInfo()
    }

    /**
     * Applies the server's visit list for the current signHash to stored sessions and bravano,
     * setting their flags and notes.
     */
    override fun doWork(): Result {
        setForegroundAsync(createForegroundInfo())
        val app = applicationContext as K4App
        val signHash = PrefsProvider.getUserPrefs(app).signHash
        // Without a signHash there is no user to look up, so the run counts as nothing to do and
        // returns success rather than failure.
        if (signHash.isNullOrEmpty()) {
            return Result.success()
        }
        val api = EventApi.Companion.createApi()
        val response: Response<MyVisitsResponse> = try {
            api.getMyVisits(signHash).execute()
        } catch (e: Exception) {
            return Result.failure()
        }
        val myVisitsResponse = response.body()
        if (!response.isSuccessful || myVisitsResponse == null) {
            return Result.failure()
        }
        Realm.getDefaultInstance().use { realm ->
            try {
                realm.beginTransaction()

                // sessions
                val sessionVisits = myVisitsResponse.sessions ?: listOf()
                // Visit ids are turned into strings to compare with Session2's string ids. For
                // example, a visit with id 42 matches the session whose id is "42". If two visits
                // share an id, toMap keeps the last one.
                val visitSessionMap = sessionVisits.map { it.id.toString() to it }.toMap()
                val sessions = realm.where(Session2::class.java)
                        .`in`("id", visitSessionMap.keys.toTypedArray())
                        .findAll()
                // Only sessions named in the visit list are touched, and each is set to bookmarked
                // with the visit's notes. Sessions absent from the list keep the flags they
                // already had, because nothing here sets bookmarked back to false.
                for (session in sessions) {
                    val id = session.idValue ?: continue
                    val visit = visitSessionMap[id] ?: continue
                    session.bookmarked = true
                    session.questionValue = visit.notes
                }

                // bravano
                val exhibitorVisits = myVisitsResponse.bravano ?: listOf()
                // Exhibitor visit ids are used as they come. A visit with a null id throws here,
                // and the catch below then cancels the whole transaction.
                val visitBravanoMap = exhibitorVisits.map { it.id!! to it }.toMap()
                val bravano = realm.where(Exhibitor::class.java)
                        .`in`("id", visitBravanoMap.keys.toTypedArray())
                        .findAll()
                for (exhibitor in bravano) {
                    val id = exhibitor.exhibitorId ?: continue
                    val visit = visitBravanoMap[id] ?: continue
                    exhibitor.isActive = true
                    exhibitor.note = visit.notes
                }

                // faculties
                val facultyVisits = myVisitsResponse.faculties ?: listOf()
                // Faculty visit ids are also turned into strings, here to match the Speaker "num"
                // field, which is read back through number.
                val visitFacultyMap = facultyVisits.map { it.id.toString() to it }.toMap()
                // Faculties are Speaker rows matched on "num" rather than "id".
                val faculties = realm.where(Speaker::class.java)
                        .`in`("num", visitFacultyMap.keys.toTypedArray())
                        .findAll()
                for (faculty in faculties) {
                    val id = faculty.number ?: continue
                    val visit = visitFacultyMap[id] ?: continue
                    faculty.isActive = true
                    faculty.note = visit.notes
                }

                // The commit comes only after all three kinds are updated, so an exception in any
                // of them also undoes the others.
                realm.copyToRealmOrUpdate(sessions)
                realm.copyToRealmOrUpdate(bravano)
                realm.copyToRealmOrUpdate(faculties)
                realm.commitTransaction()
                return Result.success()
            } catch (e: Exception) {
                realm.cancelTransaction()
            }
            return Result.failure()
        }
    }

    companion object {
        private const val keyInputRefresh = "DownloadMyVisitsWorker-Input-Refresh"
        /**
         * This builds the same shape as the other workers' requests: an optional expedited run
         * that falls back to ordinary work when the quota runs out, and a tag for finding these
         * jobs.
         */
        fun buildRequest(refresh: Boolean, expedited: Boolean): OneTimeWorkRequest {
            val builder = OneTimeWorkRequest.Builder(DownloadMyVisitsWorker::class.java)
            if (expedited) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            builder.setInputData(workDataOf(keyInputRefresh to refresh))
            builder.addTag("DownloadMyVisitsWorker-Tag")
            return builder.build()
        }
    }
}
