/*
 * Runs a foreground service that scans for Bluetooth LE beacons, posts a notification for each
 * campaign paired with a detected beacon, and records each batch as statistics. onCreate posts the
 * ongoing notification, registers the stop receiver, opens Realm and then waits for the first
 * stored Event. Scanning and the Bluetooth-state monitor start only while the current time falls
 * inside that event's start and end dates. Each scan result goes through the repository to find
 * campaigns, which are shown and then uploaded and saved to Realm. The single scanCallback, the
 * Realm instance and the isFetching flag are shared across these steps, and onDestroy releases
 * them.
 */
package com.drareren.fenvebex.jni2023.beacon

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import support.BluetoothStateReceiver
import bluetooth.bluetoothManagerOf
import bluetooth.isLocationEnabled
import bluetooth.locationManagerOf
import bluetooth.locationPermission
import api.response.Event
import exhibitor.ExhibitorUtils
import io.realm.Realm
import app.model.Campaign
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.prefs.PrefsProvider
import app.repository.K4Repository
import scanner.BeaconParser
import beacons.BeaconStatistic
import app.event.NotificationStat
import api.ResourceStatus
import app.contacts.DateUtils
import util.Trace

import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.activities.MainActivity
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity

import java.util.Date
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

class BleScanService : Service() {

    companion object {
        /**
         * Uses startForegroundService, so the service must call startForeground soon after it is
         * created; onCreate does that before any other work.
         */
        fun start(context: Context) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, BleScanService::class.java)
            )
        }

        fun stop(context: Context) {
            context.stopService(
                Intent(context, BleScanService::class.java)
            )
        }
    }

    /**
     * Opened in onCreate and closed in onDestroy; the Event change listener and the upload
     * callback's transaction both use it, so it must not be read before onCreate has run.
     */
    private lateinit var realm: Realm

    /**
     * One instance is kept so stopBleScan passes the same callback that startBleScan registered, which
     * is how the scanner identifies the scan to stop.
     */
    private val scanCallback: ScanCallback by lazy {
        object : ScanCallback() {
            /**
             * Scanning runs with no filters, so every advertisement arrives here. Any result
             * without a parsed identifier, major or minor is dropped before the repository lookup.
             */
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                if (result == null) return
                val beaconUuid = BeaconParser.identifierOf(result) ?: return
                val major = BeaconParser.majorOf(result) ?: return
                val minor = BeaconParser.minorOf(result) ?: return
                val rssi = result.rssi
                Trace.run {
                    Log.d("Morgan", "Log========Log")
                }
                processScanResult(beaconUuid, major, minor, rssi)
            }
        }
    }

    private val repository: K4Repository by lazy {
        (application as K4App)
            .provideRepository()
    }

    /**
     * The tap target is chosen in priority order: a non-empty url opens a view intent for that
     * url, an exhibitor partner opens its details screen, and otherwise the main screen opens. The
     * second value of each pair is a label used only in the group key. For example, an empty url
     * and exhibitor partnerId 7 give the group "Exhibitor 7:" followed by the campaign identifier.
     */
    private fun buildBeaconNotification(b: Campaign): Pair<Notification, Int> {
        // Create an Intent for the activity you want to start.
        val url = b.url
        val (resultIntent, to) = when {
            !url.isNullOrEmpty() -> Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            ) to url
            ExhibitorUtils.isExhibitor(b.partnerId) -> Intent(
                this,
                ExhibitorDetailsActivity::class.java
            )
                .putExtra(
                    "key-exhibitor",
                    b.partnerId.toString()
                )
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) to "Exhibitor ${b.partnerId}"
            else -> Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) to "Home"
        }

        // Adds the target's parent activities so that Back from the opened screen goes to its
        // parent.
        val stackBuilder = TaskStackBuilder.create(this).apply {
            addNextIntentWithParentStack(resultIntent)
        }
        // Get the PendingIntent containing the entire back stack.
        val resultPendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(b.identifier?.toInt() ?: 0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // The returned id is the identifier plus 41: identifier 5 gives id 46, so seeing the same
        // campaign again replaces its notification. Without an identifier the id is random, so
        // repeated sightings stack up.
        val builder = NotificationCompat.Builder(
            this,
            "com.drareren.fenvebex.jni2023.beacons"
        )
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(b.title)
            .setContentText(b.message)
            .setGroup("$to:${b.identifier}")
            .setGroupSummary(true)
            .setCategory("promo")
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(b.message)
            )
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
            .build()

        // Notification id: campaign identifier (or a random number) shifted by 41
        return builder to (b.identifier?.toInt() ?: Random().nextInt()) + 41
    }

    private val notificationManager: NotificationManager by lazy {
        synchronized(this) {
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }

    private val bluetoothManager: BluetoothManager by lazy {
        synchronized(this) {
            bluetoothManagerOf(this@BleScanService)
        }
    }

    private val locationManager by lazy {
        synchronized(this) {
            locationManagerOf(this@BleScanService)
        }
    }

    /**
     * Cached on first use for saveAndSync; findCampaigns and loadBeaconsAndListen read the
     * preferences fresh on each call instead.
     */
    private val profilePrefs by lazy { PrefsProvider.getUserPrefs(this) }
    /**
     * Set when an upload starts and cleared only inside the Realm transaction after a non-LOADING
     * response, so only one upload is in flight at a time.
     */
    private val isFetching = AtomicBoolean(false)

    /**
     * Returns without scanning when the adapter is off or location permission is missing. The
     * Bluetooth monitor's callback is what starts the scan later, once the adapter turns on.
     */
    private fun startBleScan() {
        if (!(bluetoothManager.adapter.isEnabled &&
                    ContextCompat.checkSelfPermission(
                        this,
                        locationPermission()
                    ) == PackageManager.PERMISSION_GRANTED
                    )
        ) return

        bluetoothManager.adapter.bluetoothLeScanner.startScan(
            null,
            ScanSettings
                .Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build(),
            scanCallback
        )
    }

    /**
     * Uses the same guard as startBleScan, so if Bluetooth is already off when the service is
     * destroyed, no stopScan call is made.
     */
    private fun stopBleScan() {
        if (!(bluetoothManager.adapter.isEnabled &&
                    ContextCompat.checkSelfPermission(
                        this,
                        locationPermission()
                    ) == PackageManager.PERMISSION_GRANTED
                    )
        ) return

        bluetoothManager.adapter.bluetoothLeScanner.stopScan(scanCallback)
    }

    override fun onCreate() {
        // The Stop action sends an explicit "stop" broadcast to NotificationActionReceiver.
        val stopIntent = Intent(this, NotificationActionReceiver::class.java).apply {
            action = "stop"
        }
        val stopPendingIntent =
            PendingIntent.getBroadcast(
                this,
                0,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_UPDATE_CURRENT
            )


        // Build a Notification for the Foreground Service with a "Stop" button.
        val intent = Intent(this, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(this).apply {
            addNextIntentWithParentStack(
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
        }

        // Get the PendingIntent containing the entire back stack.
        val resultPendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = NotificationCompat.Builder(
            this, "com.drareren.fenvebex.jni2023.beacons"
        )
            .setContentTitle("Beacon service")
            .setContentText("We are using bluetooth service to provide you an accurate points of interests at the event venue.")
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_launcher)
            .addAction(
                R.drawable.baseline_stop_circle_24,
                "Stop",
                stopPendingIntent
            )
            .setContentIntent(resultPendingIntent)
            .build()

        // startForeground runs first to meet the foreground-start requirement. Realm must be
        // opened before loadBeaconsAndListen, which queries it.
        startForeground(12312, notification)

        // Register a broadcast receiver to listen for stop events.
        registerStopReceiver()
        realm = Realm.getDefaultInstance()

        loadBeaconsAndListen()
    }


    /**
     * The enabled flag prevents a second registration, because onBeaconsResponse runs on every
     * Event change and calls this each time. The "stopped" notice is built once and reused on each
     * state change.
     */
    private fun startBluetoothMonitor() {

        if (bluetoothStateReceiver.enabled)
            return
        registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        bluetoothStateReceiver.enabled = true

        val notification = NotificationCompat.Builder(
            this,
            "com.drareren.fenvebex.jni2023.beacons"
        )
            .setContentTitle("Beacon Stopped")
            .setContentText("Service stopped due bluetooth is turned off")
            .setSmallIcon(R.drawable.ic_launcher)
            .build()

        // When Bluetooth turns on and permission is granted, the scan restarts with the same
        // callback and notice 291 is removed. When Bluetooth turns off, notice 291 is posted.
        bluetoothStateReceiver.setStateCallback { isEnabled ->
            if (isEnabled) {
                if (

                    ContextCompat.checkSelfPermission(
                        this,
                        locationPermission()
                    ) == PackageManager.PERMISSION_GRANTED

                ) {
                    bluetoothManager.adapter
                        .bluetoothLeScanner
                        .startScan(
                            null,
                            ScanSettings
                                .Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                .build(),
                            scanCallback
                        )
                    notificationManager.cancel(291)
                }
            } else notificationManager.notify(291, notification)
        }
    }

    /**
     * Both receivers are created with the service. Their enabled and registered flags record
     * registration so that the unregister steps run only for a receiver that was registered.
     */
    private val bluetoothStateReceiver = BluetoothStateReceiver()
    private val notificationActionReceiver = NotificationActionReceiver()

    // Function to register a BroadcastReceiver to listen for stop events.
    private fun registerStopReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationActionReceiver, IntentFilter("stop")
        )

        notificationActionReceiver.registered = true
    }

    private fun unregisterBluetoothStateReceiver() {
        if (bluetoothStateReceiver.enabled) {
            unregisterReceiver(bluetoothStateReceiver)
            bluetoothStateReceiver.enabled = false
        }
    }

    private fun unregisterStopReceiver() {

        if (notificationActionReceiver.registered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationActionReceiver)
            bluetoothStateReceiver.enabled = false
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The Bluetooth receiver is unregistered before the scan stops, so its callback cannot restart
     * scanning afterwards. Realm is closed after the scan has stopped.
     */
    override fun onDestroy() {
        unregisterBluetoothStateReceiver()
        unregisterStopReceiver()
        stopBleScan()
        realm.close()
        super.onDestroy()
    }

    /**
     * The system recreates the service after killing it, and onCreate repeats the whole setup. The
     * incoming intent is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    /**
     * A null bound counts as open. Both comparisons are strict, so a bound equal to now is out of
     * range. For example, since = null and to = tomorrow gives true, while since = tomorrow gives
     * false.
     */
    private fun isWithinRange(since: Date?, to: Date?): Boolean {
        val now = Date()
        val sinceInRange = since?.before(now) ?: true
        val toInRange = to?.after(now) ?: true
        return sinceInRange && toInRange
    }

    /**
     * Returns null when the beacon is unknown, has no identifier, or has no pairings for this rssi
     * and date. An empty list is still possible. Signals without a notificationId are skipped, and
     * duplicate ids are passed on as they are.
     */
    private fun findCampaigns(
        beaconUuid: String,
        major: Int,
        minor: Int,
        rssi: Int
    ): List<Campaign>? {
        val beacon = repository.getBeacon(beaconUuid, major, minor) ?: return null
        val beaconId = beacon.identifier ?: return null
        val signals = repository.getPairings(beaconId, rssi, Date()) ?: return null

        val signalledIds = mutableListOf<String>()

        for (signal in signals) {
            val nos = signal.notificationId ?: continue
            signalledIds += nos
        }

        // Only the campaigns this beacon signals: those for everyone or for the user's centres of
        // interest among them are kept below.
        val centerOfInterest =
            PrefsProvider.getUserPrefs(this).centerOfInterest ?: emptySet()

        return repository.getCampaignsOfInterest(
            signalledIds.toTypedArray(),
            centerOfInterest.toTypedArray()
        )
    }

    /**
     * Both null and empty results stop here. Every matching advertisement notifies again, and
     * notifications are shown before the upload starts.
     */
    private fun processScanResult(beaconUuid: String, major: Int, minor: Int, rssi: Int) {
        val campaignList = findCampaigns(beaconUuid, major, minor, rssi) ?: return
        if (campaignList.isEmpty()) return
        showBeaconNotifications(campaignList)
        saveAndSync(campaignList)
    }

    private fun showBeaconNotifications(beacons: List<Campaign>) {
        beacons.map { c ->
            val (notification, id) = buildBeaconNotification(c)
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Statistics are built for every campaign before the isFetching check, so a batch that arrives
     * while an upload is pending is dropped rather than queued. The campaign identifier and the
     * user number are force-unwrapped, so a null in either throws.
     */
    private fun saveAndSync(beacons: List<Campaign>) {
        val requests = beacons.map { b ->
            BeaconStatistic(
                beaconId = b.identifier!!.toInt(),
                userNumber = profilePrefs.number!!,
                timestamp = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss.sss"),
                status = 0
            )
        }
        if (isFetching.get()) return
        isFetching.set(true)

        // LOADING updates are ignored. Any other status records every request as a
        // NotificationStat, with isSent true only on SUCCESS, so failed uploads are still stored
        // locally.
        repository.uploadBeaconStatistics(requests) { response ->
            if (response.status == ResourceStatus.LOADING) {
                return@uploadBeaconStatistics
            }
            val submissionSuccess = response.status == ResourceStatus.SUCCESS
            val notifications = requests.map {
                NotificationStat(
                    notificationId = it.beaconId,
                    profileId = it.userNumber,
                    date = DateUtils.parse(
                        it.timestamp,
                        "yyyy-MM-dd HH:mm:ss.sss"
                    )!!,
                    action = it.status,
                    isSent = submissionSuccess
                )
            }

            realm.executeTransaction {
                it.insertOrUpdate(notifications)
                isFetching.set(false)
            }
        }
    }

    /**
     * With location off and no centres of interest, the service stops itself. With location off
     * but some centres of interest set, it carries on. The first Event is then queried
     * asynchronously, and the listener fires when it loads and on each later change.
     */
    private fun loadBeaconsAndListen() {
        if (
            !isLocationEnabled(this)
        ) {
            val centerOfInterest =
                PrefsProvider.getUserPrefs(this).centerOfInterest

            if (centerOfInterest.isNullOrEmpty()) {
                stopSelf()
                return
            }
        }
        realm.where(Event::class.java)
            .findFirstAsync()
            .addChangeListener(
                this::handleBeaconsResponse
            )
    }

    /**
     * Skips listener calls made before the async query has loaded its result.
     */
    private fun handleBeaconsResponse(beaconsResponse: Event) {
        if (!beaconsResponse.isLoaded())
            return
        onBeaconsResponse(beaconsResponse)
    }

    private fun onBeaconsResponse(response: Event) {

        // When the event's dates do not cover the current time, the service stops itself instead
        // of scanning.
        if (!isWithinRange(response.start, response.end)) {
            stopSelf()
            return
        }
        startBeaconScan()
    }

    /**
     * The monitor is registered even when startBleScan returned early because Bluetooth was off,
     * so switching Bluetooth on later starts the scan.
     */
    private fun startBeaconScan() {
        startBleScan()
        startBluetoothMonitor()
    }
}
