/*
 * When a sign hash is stored, fetches the device's Firebase messaging token, sends both to the
 * identity endpoint, and saves the returned profile twice: once in the user prefs and once as a
 * UserProfile in the default Realm. With no sign hash, the result is failure and no request is
 * made. A thrown or failed call, or an empty body, also gives failure. Only the Realm write runs
 * inside a transaction. The companion enqueues a plain one-time request as unique work.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.EventApi
import app.event.UserProfile
import app.prefs.PrefsProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.K4App
import io.realm.Realm
import io.realm.RealmList
import notification.NotificationHelper
import kotlinx.coroutines.tasks.await

class DownloadUserProfileWorker(
        context: Context,
        parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

  /**
   * Notification id 514 is shared by doWork and getForegroundInfo.
   */
  private fun createForegroundInfo() = ForegroundInfo(
          514,
          NotificationHelper.buildNotification(
                  applicationContext,
                  "Downloading profile",
                  "Fetching profile from the server",
                  "Update"
          )
  )

  override suspend fun doWork(): Result {
    setForegroundAsync(createForegroundInfo())

    val app = applicationContext as K4App
    val userPrefs = PrefsProvider.getUserPrefs(app)

    val signHash = userPrefs.signHash
    // A null or empty hash goes straight to the failure at the else branch.
    return if (!signHash.isNullOrEmpty()) {
      val firebaseMessaging = FirebaseMessaging.getInstance()
      // Suspends the coroutine until the Firebase token task completes.
      val firebaseToken = firebaseMessaging.token.await()

      val eventApi = EventApi.Companion.createApi()
      val response =
              try {
                eventApi.getIdentity(
                        signHash, firebaseToken
                ).execute()
              } catch (e: Exception) {
                null
              }

      val resultBody = response?.body()
      // The three failure cases are checked together, so the else branch can rely on a non-null,
      // successful body.
      if (response == null || !response.isSuccessful || resultBody == null) {
        return Result.failure()
      } else {
        val realm = Realm.getDefaultInstance()
        try {
          // The prefs are applied before the Realm transaction begins, so cancelTransaction does
          // not undo them.
          userPrefs.beginEdit()
                  .setNumber(resultBody.number)
                  .setFirstName(resultBody.firstName)
                  .setLastName(resultBody.lastName)
                  .setEmail(resultBody.email)
                  .setCulture(resultBody.culture)
                  .setSignHash(resultBody.signHash)
                  .setPictureUrl(resultBody.pictureUrl)
                  .setCenterOfInterest(resultBody.centersOfInterest)
                  .applyChanges()

          realm.beginTransaction()

          val param = UserProfile(
                  resultBody.number,
                  resultBody.firstName,
                  resultBody.lastName,
                  resultBody.email,
                  resultBody.culture,
                  resultBody.signHash,
                  resultBody.pictureUrl,
                  RealmList(*(resultBody.centersOfInterest ?: emptyList()).toTypedArray())
          )
          // Inserts the profile, or replaces the stored one with the same primary key.
          realm.copyToRealmOrUpdate(param)

          realm.commitTransaction()
          Result.success()
        } catch (e: Exception) {
          realm.cancelTransaction()
          Result.failure()
        } finally {
          // Closes the Realm on both the success and the failure outcome.
          realm.close()
        }
      }
    } else {
      Result.failure()
    }
  }

  override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo()

  companion object {
    // The request carries no input data, tag or expedited setting. With KEEP, an unfinished
    // "download-profile-work" makes this call discard its new request.
    fun enqueue(workManager: WorkManager) {
      workManager
              .beginUniqueWork(
                      "download-profile-work",
                      ExistingWorkPolicy.KEEP,
                      OneTimeWorkRequest.from(DownloadUserProfileWorker::class.java)
              ).enqueue()
    }
  }
}
