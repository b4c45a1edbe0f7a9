/*
 * A WorkManager job that keeps the local Realm copy of presentations current, along with their
 * types, co-authors, themes and subthemes. doWork first seeds the database from a bundled JSON
 * resource when the database is empty or its stored revision is outdated. It then asks the server
 * for changes since the last saved timestamp, but only when an update is flagged or a refresh was
 * requested. Both paths save user-set fields before overwriting records and write them back
 * afterwards inside the same transaction. The companion builds the one-time request that carries
 * the refresh flag.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import api.EventApi
import retrofit2.Response
import api.response.AbstractListResponse
import app.event.Presentation
import notification.NotificationHelper
import app.prefs.PrefsProvider
import app.prefs.UpdatePrefs
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.GsonBuilder
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import io.realm.Realm
import io.realm.RealmResults
import java.lang.reflect.Modifier
import java.util.Date
import support.DateDeserializer

// Downloads abstract data from the server
class DownloadAbstractsWorker(appContext: Context, parameters: WorkerParameters) : Worker(appContext, parameters) {

    // Show a small notification that work is happening in the background
    override fun getForegroundInfo(): ForegroundInfo = buildForegroundNotification()

    /**
     * Returns an already-completed future with the same info, because building it needs no
     * background work.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> =
        Futures.immediateFuture(buildForegroundNotification())

    // Set up the background notification
    private fun buildForegroundNotification(): ForegroundInfo {
        val ctx = applicationContext
        val notification = NotificationHelper.buildNotification(
            ctx,
            "Downloading abstract",
            "Fetching abstract data from the server",
            "Update"
        )
        return ForegroundInfo(506, notification)
    }

    override fun doWork(): Result {
        // Asks WorkManager to run this job as foreground work with the notification shown while
        // the download lasts.
        setForegroundAsync(buildForegroundNotification())
        val forceRefresh = inputData.getBoolean("DownloadAbstractsWorker-Input-Refresh", false)
        val updatePrefs = PrefsProvider.getUpdatePrefs(applicationContext)
        // This instance is opened on the worker thread, and every exit path below closes it:
        // explicitly on the early returns, and through finally after the write.
        val realm = Realm.getDefaultInstance()

        // Load the bundled copy if needed
        syncAbstracts(updatePrefs, realm)

        // Decide if we need to ask the server
        val shouldAskServer = updatePrefs.isAbstractsNeedUpdate || forceRefresh
        if (!shouldAskServer) {
            realm.close()
            return Result.success()
        } else {
            val app = applicationContext as K4App
            val api = EventApi.Companion.createApi()
            val prefs = PrefsProvider.getUserPrefs(app)

            // Get new/changed abstracts since last update
            var response: Response<AbstractListResponse>? = null
            try {
                val lastTime = updatePrefs.abstractsLastTimestamp
                // Only records changed after the stored last timestamp are requested, together
                // with the user prefs' signHash.
                val call = api.getAbstractsSince(prefs.signHash, lastTime)
                response = call.execute()
            } catch (e: Exception) {
                // A failed request is handled as a missing response below
            }

            val body = response?.body()
            // A thrown call, a non-successful status or an empty body all fail the work without
            // touching the database or the timestamps.
            if (response == null || !response.isSuccessful || body == null) {
                realm.close()
                return Result.failure()
            }

            // Save new data to Realm database
            try {
                realm.beginTransaction()
                // User fields must be read before insertOrUpdate below replaces each presentation
                // with the server's copy and overwrites every field.
                val saved = keepBookmarks(realm)
                realm.insertOrUpdate(body.types ?: emptyList())
                realm.insertOrUpdate(body.coAuthors ?: emptyList())
                realm.insertOrUpdate(body.subthemes ?: emptyList())
                realm.insertOrUpdate(body.themes ?: emptyList())
                val list = body.list ?: emptyList<Presentation>()
                // Sorting uses readNumber with nulls last, and the position becomes the rank.
                // Numbers 3, null and 1 give rank 0 to the one numbered 1, rank 1 to the one
                // numbered 3, and rank 2 to the null one.
                val sorted = list.sortedWith(
                    compareBy(nullsLast(naturalOrder())) { it.readNumber() }
                )
                for ((index, item) in sorted.withIndex()) {
                    item.writeRank(index)
                }
                realm.insertOrUpdate(sorted)
                // Written after the presentations, so the saved user values win over what the
                // server sent.
                realm.insertOrUpdate(restoreBookmarks(realm, saved))
                // Ids listed as deleted are removed in the same transaction; a null list deletes
                // nothing.
                realm.where(Presentation::class.java)
                    .`in`("id", (body.listDeleted ?: emptyList()).toTypedArray())
                    .findAll()
                    .deleteAllFromRealm()
                realm.commitTransaction()
                // The index's abstracts time becomes the "since" of the next run.
                updatePrefs.beginEdit()
                    .setAbstractsTimestamp(updatePrefs.abstractsTimestamp)
                    .setAbstractsLastTimestamp(updatePrefs.abstractsTimestamp)
                    .applyEdits()
                return Result.success()
            } catch (e: Exception) {
                // Any error rolls back the whole batch, so the timestamps stay unchanged and the
                // next run asks for the same range again.
                realm.cancelTransaction()
                return Result.failure()
            } finally {
                // Runs after either return above.
                realm.close()
            }
        }
    }

    // Save all bookmarked sessions so they aren't lost
    private fun keepBookmarks(realm: Realm): Map<Int, Map<String, Any?>> {
        // A presentation counts as user-edited if it has a note or a comment, has a positive
        // rating, or is a favourite; only those presentations are saved.
        val saved = realm.where(Presentation::class.java)
            .isNotNull("note")
            .or()
            .isNotNull("comment")
            .or()
            .greaterThan("rating", 0)
            .or()
            .equalTo("favorite", true)
            .findAll()
        val map = saved.map { a ->
            val id = a.readId()
            // Keyed by id so that restoreBookmarks can match records after they are replaced;
            // these inner keys must match the ones it reads back.
            id to mapOf(
                "note" to a.readSummary(),
                "comment" to a.readNote(),
                "rating" to a.readSortIndex(),
                "favorite" to a.readApproved()
            )
        }.toMap()
        return map
    }

    // Copy bundled abstracts into Realm (only if missing or outdated)
    private fun syncAbstracts(updatePrefs: UpdatePrefs, realm: Realm) {
        // Seeding is skipped only when at least one presentation exists and the revision is
        // current; an empty table always reseeds.
        val hasData = realm.where(Presentation::class.java).findFirst() != null
        val isOutdated = updatePrefs.isAbstractRevisionOutdated
        if (hasData && !isOutdated) {
            return
        }
        try {
            val response = readAbstractsFromRaw()
            realm.beginTransaction()
            val saved = keepBookmarks(realm)
            realm.insertOrUpdate(response.types ?: emptyList())
            realm.insertOrUpdate(response.coAuthors ?: emptyList())
            realm.insertOrUpdate(response.themes ?: emptyList())
            realm.insertOrUpdate(response.subthemes ?: emptyList())
            val list = response.list ?: emptyList<Presentation>()
            val sorted = list.sortedWith(
                compareBy(nullsLast(naturalOrder())) { it.readNumber() }
            )
            for ((index, item) in sorted.withIndex()) {
                item.writeRank(index)
            }
            realm.insertOrUpdate(sorted)
            realm.insertOrUpdate(restoreBookmarks(realm, saved))
            realm.commitTransaction()
            // The revision is recorded only after a successful commit, so a failed seed is tried
            // again on the next run.
            updatePrefs.beginEdit().setAbstractRevisionNumber(4).applyEdits()
        } catch (e: Exception) {
            realm.cancelTransaction()
            // A failed seed is only logged, and doWork still goes on to the server check.
            e.printStackTrace()
        }
    }

    // Read the bundled abstracts raw resource
    private fun readAbstractsFromRaw(): AbstractListResponse {
        val ctx = applicationContext
        val stream = ctx.resources.openRawResource(R.raw.abstracts)
        // use closes the reader, and with it the raw stream, once the text has been read.
        val text = stream.bufferedReader().use { it.readText() }
        // Static and transient fields are skipped, and Date fields are parsed through
        // DateDeserializer.
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()
        return gson.fromJson(text, AbstractListResponse::class.java)
    }

    // Put bookmarks back after updating the abstract list
    private fun restoreBookmarks(realm: Realm, saved: Map<Int, Map<String, Any?>>): RealmResults<Presentation> {
        val keys = saved.keys.toTypedArray()
        // Saved ids that no longer match any presentation after the update are simply skipped.
        val bookmarked = realm.where(Presentation::class.java)
            .`in`("id", keys)
            .findAll()
        for (a in bookmarked) {
            val values = saved[a.readId()]
            a.writeSummary(values?.get("note") as String?)
            a.writeNote(values?.get("comment") as String?)
            // A missing rating falls back to 0.
            val rating = values?.get("rating") as Int?
            a.writeSortIndex(rating ?: 0)
            a.writeApproved(values?.get("favorite") as Boolean)
        }
        // The callers pass these managed results straight to insertOrUpdate.
        return bookmarked
    }

    companion object {

        /**
         * With expedited set, WorkManager runs the job right away and falls back to ordinary work
         * when the app's expedited quota is used up. The tag lets callers find or cancel these
         * jobs.
         */
        fun buildRequest(refresh: Boolean, expedited: Boolean): OneTimeWorkRequest {
            val request = OneTimeWorkRequestBuilder<DownloadAbstractsWorker>()
            if (expedited) {
                request.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            // The key must match the one doWork reads there, where an absent value reads as false.
            val data = workDataOf("DownloadAbstractsWorker-Input-Refresh" to refresh)
            request.setInputData(data)
            request.addTag("DownloadAbstractsWorker-Tag")
            return request.build()
        }
    }
}
