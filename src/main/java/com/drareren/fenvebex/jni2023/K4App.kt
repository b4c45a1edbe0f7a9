/*
 * Prepares process-wide state when the application starts: it initializes Firebase, moves user
 * settings out of a legacy preferences file, sets the default Realm database configuration,
 * registers two notification channels and enqueues a settings download through WorkManager. The
 * Realm default is set before that download work is enqueued. provideRepository builds the app's
 * K4Repository from the network monitor, the current user prefs, the event API and a
 * RepositoryConfig bound to this application.
 */
package com.drareren.fenvebex.jni2023

import android.app.Application
import android.app.NotificationManager
import android.util.Log
import api.EventApi
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadSettingsWorker
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import io.realm.Realm
import io.realm.RealmConfiguration
import network.NetworkMonitor
import notification.NotificationHelper
import app.prefs.PrefsProvider
import app.prefs.UserPrefs
import app.repository.K4Repository
import repository.RepositoryConfig

class K4App: Application(), Configuration.Provider {
    /**
     * WorkManager starts on demand with its defaults: no manifest merger adds its start-up provider
     * here.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    private fun createNotificationChannels() {
        // Both channels are recreated on every start; the beacon channel uses default importance,
        // while the synchronization channel below uses low importance so download notices stay
        // quieter.
        NotificationHelper.createChannel(
            getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager,
            "com.drareren.fenvebex.jni2023.beacons",
            "beacons",
            "Shows notification when receiving from beacons",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        NotificationHelper.createChannel(
            getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager,
            "\$com.drareren.fenvebex.jni2023.synchronization",
            "Synchronization",
            "Shows notification when downloading data from server",
            NotificationManager.IMPORTANCE_LOW
        )
    }

    // One time migration of important settings
    private fun setupSettings() {
        val legacyPrefs = UserPrefs(getSharedPreferences("jni2023.shared", MODE_PRIVATE))
        // A non-empty legacy signHash is the trigger: the fields are copied into the current
        // prefs, then the legacy store is cleared, so later starts find nothing to migrate unless
        // that file is written again.
        if (!legacyPrefs.signHash.isNullOrEmpty()) {
            PrefsProvider.getUserPrefs(this).beginEdit()
                .setNumber(legacyPrefs.number)
                .setFirstName(legacyPrefs.firstName)
                .setLastName(legacyPrefs.lastName)
                .setEmail(legacyPrefs.email)
                .setCulture(legacyPrefs.culture)
                .setSignHash(legacyPrefs.signHash)
                .setPictureUrl(legacyPrefs.pictureUrl)
                .setCenterOfInterest(legacyPrefs.centerOfInterest)
                .setNetworkEnabled(legacyPrefs.isNetworkEnabled)
                .applyChanges()
            legacyPrefs.beginEdit().clearAll()
        }
    }

    fun provideRepository(): K4Repository {
        // Dependencies are looked up fresh on every call and handed to K4Repository.getInstance.
        return K4Repository.getInstance(
            NetworkMonitor.getInstance(applicationContext),
            PrefsProvider.getUserPrefs(this),
            EventApi.Companion.createApi(),
            RepositoryConfig(this)
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Firebase is initialized before anything else in start-up, ahead of the settings
        // migration and the download work.
        FirebaseApp.initializeApp(this)


        setupSettings()

        Realm.init(this)
        // Schema version 1 with deleteRealmIfMigrationNeeded means a stored file with a different
        // schema is deleted and rebuilt instead of migrated, losing its local data; reads and
        // writes are also allowed on the UI thread.
        val config = RealmConfiguration.Builder()
            .name("jni2023.realm")
            .schemaVersion(1)
            .deleteRealmIfMigrationNeeded()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .build()
        Realm.setDefaultConfiguration(config)
        Log.d("Halvard", "create channels")
        createNotificationChannels()
        // The settings download is enqueued on every application start, after the channels it may
        // post to exist.
        DownloadSettingsWorker.enqueue(true, true, WorkManager.getInstance(this))
    }
}
