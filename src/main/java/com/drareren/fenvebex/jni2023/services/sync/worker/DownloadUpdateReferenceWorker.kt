/*
 * Fetches the server's event index and stores its per-dataset timestamps in the update prefs,
 * running as foreground work with its own notification. A thrown exception, a non-2xx response or
 * an empty body gives Result.failure(). The companion enqueues this worker as the head of a unique
 * chain of download workers. WorkManager starts each one only after the previous one succeeds, so
 * a failure here stops every later download in the chain. Only the first request's expedited
 * setting comes from the caller; the chained requests use fixed arguments.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.EventApi
import app.prefs.PrefsProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.services.sync.worker.messages.DownloadMessagesWorker
import notification.NotificationHelper

class DownloadUpdateReferenceWorker(
        context: Context,
        parameters: WorkerParameters
) : Worker(context, parameters) {

  private fun createForegroundInfo(): ForegroundInfo {
    val notificationText = "Fetching dataset from the server"

    val notification =
            NotificationHelper.buildNotification(
                    applicationContext,
                    "Downloading update references",
                    notificationText,
                    "Update"
            )

    // Notification id 101 identifies this worker's foreground notification.
    return ForegroundInfo(101, notification)
  }

  override fun getForegroundInfo(): ForegroundInfo = createForegroundInfo()

  override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> = Futures.immediateFuture(createForegroundInfo())

  override fun doWork(): Result {
    // The promotion future is not awaited before the network call.
    setForegroundAsync(createForegroundInfo())

    val app = applicationContext as K4App
    val eventApi = EventApi.Companion.createApi()
    val userPrefs = PrefsProvider.getUserPrefs(app)
    val updatePrefs = PrefsProvider.getUpdatePrefs(app)

    return try {
      // execute() blocks this worker thread; network or parsing exceptions are caught below and
      // turned into failure.
      val response = eventApi.getEventIndex(userPrefs.signHash).execute()
      val resultBody = response.body()

      if (response.isSuccessful && resultBody != null) {
        // All ten timestamps go into a single edit and are written together by applyEdits(), so
        // none of them is stored on the failure paths.
        updatePrefs.beginEdit()
                .setSessionsTimestamp(resultBody.sessions)
                .setBravanoTimestamp(resultBody.bravano)
                .setInterventionsTimestamp(resultBody.interventions)
                .setChairmenTimestamp(resultBody.chairmen)
                .setSpeakersTimestamp(resultBody.speakers)
                .setFacultiesTimestamp(resultBody.faculties)
                .setSecondSplashTimestamp(resultBody.secondSplash)
                .setHomeTimestamp(resultBody.home)
                .setAbstractsTimestamp(resultBody.abstracts)
                .setBeaconsTimestamp(resultBody.beacons)
                .applyEdits()
        Result.success()
      } else {
        // A non-2xx response or an empty body writes nothing.
        Result.failure()
      }
    } catch (e: Exception) {
      Result.failure()
    }
  }

  companion object {
    fun enqueue(workManager: WorkManager, isExpedited: Boolean) {
      val builder = OneTimeWorkRequestBuilder<DownloadUpdateReferenceWorker>()
      builder.run {
        if (isExpedited) {
          // If the expedited quota is used up, the request runs as regular work instead.
          setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }
      }

      // With KEEP, if "update-reference-work" is still unfinished, this whole new chain is
      // discarded. Otherwise the requests run strictly in the listed order, one after another, and
      // a failure marks all later ones as failed.
      workManager
              .beginUniqueWork(
                      "update-reference-work",
                      ExistingWorkPolicy.KEEP,
                      builder.build()
              )
              .then(DownloadAbstractsWorker.buildRequest(false, true))
              .then(DownloadBeaconsWorker.buildRequest(isExpedited = false, refresh = false))
              .then(DownloadMessagesWorker.buildRequest(isExpedited = true, refresh = false))
              .then(DownloadSessionsWorker.buildRequest(expedited = true, refresh = false))
              .then(DownloadFacultiesWorker.buildRequest(isExpedited = true, refresh = false))
              .then(DownloadBravanoWorker.buildRequest(isExpedited = true, refresh = false))
              .then(DownloadInterventionsWorker.buildRequest(false, true))
              .then(DownloadDocumentsWorker.buildRequest(false, true))
              .then(DownloadMyVisitsWorker.buildRequest(false, true))
              .enqueue()
    }

  }
}
