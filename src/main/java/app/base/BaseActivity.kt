/*
 * An abstract base activity that connects each screen to the app's repository, its preferences and
 * a MainViewModel built over the default Realm instance and WorkManager. In onCreate it sets up
 * two local broadcast receivers, passes the launch intent to the subclass, and observes the view
 * model's sync result to tint the status bar, deliver loaded settings and toggle loading. The
 * "connectivity" receiver stays registered from onCreate to onDestroy, while the "sync" receiver
 * is registered only between onResume and onPause.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.event.AppSettings
import app.repository.K4Repository
import app.sync.SyncStatus
import app.viewmodel.MainViewModel
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import androidx.work.WorkManager
import io.realm.Realm
import app.prefs.AppPreferences

abstract  class BaseActivity: AppCompatActivity(){

    lateinit var repo: K4Repository
    abstract fun setLoading(boolean: Boolean)


    protected lateinit var pref: AppPreferences
    private lateinit var syncReceiver: BroadcastReceiver
    private lateinit var connectivityReceiver: BroadcastReceiver

    /**
     * The initializer runs only when the view model is first created, so the Realm instance it
     * opens is kept across configuration changes.
     */
    val mainViewModel: MainViewModel by viewModels {
        viewModelFactory {
            addInitializer(MainViewModel::class) {
                MainViewModel(
                    Realm.getDefaultInstance(),
                    (applicationContext as K4App).provideRepository(),
                    WorkManager.getInstance(applicationContext)
                )
            }
        }
    }
    abstract fun onUserLoaded (settings: AppSettings)

    abstract fun onIntentReceived (bundle: Bundle?, intent: Intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repo = (application as K4App).provideRepository()
        pref = AppPreferences.getInstance(applicationContext)
        syncReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The received intent is ignored, and the activity's own intent and saved state
                // are handed over again, so each sync broadcast makes the subclass re-handle its
                // launch data.
                onIntentReceived(savedInstanceState, getIntent())
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Toast.makeText(
                        this@BaseActivity,
                        "Connected",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }.also { connectivityReceiver = it }, IntentFilter("connectivity")
        )


        onIntentReceived(savedInstanceState, intent)

        mainViewModel.result.observe(this) {
            if (it is SyncStatus.Success) {
                // Falls back to colorPrimary when there is no data or no value; parseColor throws
                // IllegalArgumentException on text it cannot parse.
                var color = it.data?.getTopBackgroundColorValue() ?: getString(R.color.colorPrimary)
                window.statusBarColor = Color.parseColor(color)
                it.data?.let { loadedSettings -> onUserLoaded(loadedSettings) }
            }
            // This runs for every status, so any result other than Loading, failures included,
            // turns loading off.
            setLoading(it == SyncStatus.Loading)
        }

    }

    override fun onDestroy() {
        // Realm is closed only when the activity is really finishing, because the view model and
        // its Realm outlive a rotation.
        if (!isChangingConfigurations) mainViewModel.closeRealm()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Because this is paired with unregistering in onPause, a paused screen gets no sync
        // broadcasts and the receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, IntentFilter("sync"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver)
    }
}
