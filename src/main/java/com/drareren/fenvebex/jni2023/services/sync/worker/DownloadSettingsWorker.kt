/*
 * Downloads the app settings record from the server and stores it in the default Realm, running as
 * foreground work with its own notification. The network call is skipped when settings are already
 * stored, the update prefs do not flag the home data as needing an update, and no refresh was
 * requested. Any failed, thrown or empty response ends in Result.failure(), and the Realm instance
 * is closed on every path. The companion builds a tagged one-time request that carries the refresh
 * flag, and enqueues it as unique work.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import api.EventApi
import app.event.AppSettings
import app.prefs.PrefsProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import notification.NotificationHelper

class DownloadSettingsWorker(
        context: Context,
        parameters: WorkerParameters
) : Worker(context, parameters) {

  /**
   * Builds the notification shown while this worker runs in the foreground; notification id 507 is
   * reused by both getters and doWork, so they all post the same notification.
   */
  private fun createForegroundInfo(): ForegroundInfo {
    val notificationText = "Fetching settings data from the server"

    val notification =
            NotificationHelper.buildNotification(
                    applicationContext,
                    "Downloading settings",
                    notificationText,
                    "Update"
            )

    return ForegroundInfo(507, notification)
  }

  override fun getForegroundInfo(): ForegroundInfo {
    Log.d("Robin", "getForegroundInfo")
    return createForegroundInfo()
  }

  override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
    Log.d("Robin", "getForegroundInfoAsync")
    // The info is built synchronously, so an already-completed future is returned.
    return Futures.immediateFuture(createForegroundInfo())
  }

  override fun doWork(): Result {
    Log.d("Robin", "doWork")
    // The returned future is not awaited, so doWork continues straight to the checks below.
    setForegroundAsync(createForegroundInfo())

    // This key must match the one written by buildRequest; if the key is missing, the value is
    // false.
    val refresh = inputData.getBoolean("DownloadSettingsWorker-Input-Refresh", false)
    val updatePrefs = PrefsProvider.getUpdatePrefs(applicationContext)
    val realm = Realm.getDefaultInstance()

    val needUpdate = updatePrefs.isHomeNeedUpdate()
    val isEmpty = realm.where(AppSettings::class.java).findFirst() == null

    // Example: needUpdate false, a stored AppSettings row, and refresh false means success with no
    // network call; if any one of the three is true, the settings are downloaded.
    return if (!needUpdate && !isEmpty && !refresh) {
      realm.close()
      Result.success()
    } else {
      val app = applicationContext as K4App
      val eventApi = EventApi.Companion.createApi()
      val userPrefs = PrefsProvider.getUserPrefs(app)

      // Any exception thrown by the synchronous call becomes a null response, which falls through
      // to the failure at the end.
      val response = try {
        eventApi.getSettings(userPrefs.signHash).execute()
      } catch (e: Exception) {
        null
      }

      response?.let {
        val resultBody = response.body()
        if (it.isSuccessful && resultBody != null) {
          return try {
            realm.beginTransaction()
            // Inserts the body, or updates the stored object with the same primary key.
            realm.copyToRealmOrUpdate(resultBody)
            realm.commitTransaction()

            Result.success()
          } catch (e: Exception) {
            // Rolls back the open write so that no partial settings are kept; finally closes the
            // Realm, so the close below is not reached on this path.
            realm.cancelTransaction()
            Result.failure()
          } finally {
            realm.close()
          }
        }
      }

      // Reached for a null response, a non-2xx response or a null body.
      realm.close()
      Result.failure()
    }
  }

  companion object {
    fun buildRequest(
            forceRefresh: Boolean,
            isExpedited: Boolean
    ): OneTimeWorkRequest {
      val builder = OneTimeWorkRequestBuilder<DownloadSettingsWorker>()
      builder.run {
        if (isExpedited) {
          // If the expedited quota is used up, the request runs as regular work instead of being
          // dropped.
          setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }
        setInputData(kotlin.run {
          workDataOf("DownloadSettingsWorker-Input-Refresh" to forceRefresh)
        })
        addTag("DownloadSettingsWorker-Tag")
      }
      return builder.build()
    }

    fun enqueue(
            forceRefresh: Boolean,
            isExpedited: Boolean,
            workManager: WorkManager
    ) {
      buildRequest(
              forceRefresh,
              isExpedited
      ).let {
        // With KEEP, an unfinished "settings-work" stays in place and this new request is
        // discarded.
        workManager
                .beginUniqueWork("settings-work", ExistingWorkPolicy.KEEP, it)
                .enqueue()
      }
    }
  }
}
