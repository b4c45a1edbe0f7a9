/*
 * Exercises the beacon-scanning foreground service under Robolectric, with Realm and the test
 * event server. Each test relies on the signed-in user and scanning prerequisites set in the
 * Before method. It stores an event of three beacons and their campaigns with storeEvent, and
 * queues advertisements with inRange before startService so the scanner shadow delivers them to
 * the scan the service starts. It then reads back the posted notifications, the intents they open,
 * the NotificationStat rows in Realm and the statistic records posted to the server. The boot
 * receiver test reuses storeEvent and BEACONS. The tests cover campaign matching by beacon and
 * interest, offline statistics, when the service stops itself, Bluetooth state changes and the
 * stop action.
 */
package com.drareren.fenvebex.jni2023.beacon;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import api.response.Event;
import app.event.Exhibitor;
import app.event.NotificationStat;
import app.model.Beacon;
import app.model.Campaign;
import app.model.Pairing;
import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity;

import io.realm.Realm;
import io.realm.RealmList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class BleScanServiceTest {

    /**
     * The proximity UUID shared by all three event beacons, so an advertisement with any other
     * UUID must match nothing.
     */
    static final String BEACONS = "4a1c2e6b-7d3f-4b8e-9c10-2f5a6d7e8b90";
    /**
     * Milliseconds in an hour, used to place the event window relative to the current clock.
     */
    private static final long HOUR = 3_600_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Claire (101) is signed in with her centres of interest; Bluetooth, location and its permission are on. */
    @Before
    public void signInAndAllowScanning() {
        // Number 101 becomes the ProfileId the statistics carry, and the single interest
        // Vaccination lets the exhibition hall campaign match.
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(101).setCenterOfInterest(Set.of("Vaccination")).applyChanges();
        // Location permission, location and Bluetooth are all granted here, and individual tests
        // then switch location or Bluetooth off to check how the service reacts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The event from start to end hours from now: the entrance (minor 1) signals the welcome, for
     * everyone, with a page; the exhibition hall (minor 2) signals exhibitor 1's stand, for those
     * interested in vaccination; the cloakroom (minor 3) signals a notice with neither page nor exhibitor.
     */
    public static void storeEvent(long startHours, long endHours) {
        // Negative hours put the start in the past: storeEvent(-1, 8) gives an event that began an
        // hour ago and ends in eight hours, so the service finds itself inside it.
        Date start = new Date(System.currentTimeMillis() + startHours * HOUR);
        Date end = new Date(System.currentTimeMillis() + endHours * HOUR);
        // All beacons share UUID BEACONS and major 1, so only the minor (1, 2 or 3) tells them
        // apart.
        RealmList<Beacon> beacons = new RealmList<>(new Beacon("1", BEACONS, "Entrance", 1, 1),
                new Beacon("2", BEACONS, "Exhibition hall", 1, 2), new Beacon("3", BEACONS, "Cloakroom", 1, 3));
        // Each campaign is paired with the beacon of the same id. Only campaign 2 names a partner
        // and an interest, and campaign 3's empty URL leads to the app's main screen.
        RealmList<Campaign> campaigns = new RealmList<>(
                campaign("1", 0, "Welcome to JNI 2023", "https://secure.congress.example/register/ext/page.aspx?e=1540&name=info", "1", start, end),
                campaign("2", 1, "Vaxilab, stand A12", null, "2", start, end, "Vaccination"),
                campaign("3", 0, "Cloakroom", "", "3", start, end));
        Exhibitor vaxilab = new Exhibitor();
        vaxilab.setExhibitorId(1);
        vaxilab.setFirm("Vaxilab");
        // copyToRealmOrUpdate lets a test call storeEvent again and replace event 0, as the stop
        // test does with three different windows.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.copyToRealmOrUpdate(new Event(0, campaigns, beacons, "JNI 2023", start, end));
                r.copyToRealmOrUpdate(vaxilab);
            });
        }
    }

    /**
     * The message is the title plus a suffix. The single pairing links the campaign to the given
     * beacon id over the same window, and the varargs become the campaign's interests, none
     * meaning everyone.
     */
    private static Campaign campaign(String id, int partner, String title, String url, String beacon, Date start, Date end, String... centres) {
        return new Campaign(id, partner, title, title + ": welcome!", url, start, end,
                new RealmList<>(new Pairing(id, beacon, id, start, end, 1)), new RealmList<>(centres));
    }

    /** An iBeacon advertisement of the event's beacons' UUID with this major and minor. */
    static ScanResult beacon(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        // Thirty bytes in all: the nine-byte prefix, sixteen UUID bytes written by the two putLong
        // calls, two bytes each for major and minor, and one final byte.
        ByteBuffer data = ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59);
        return scanResult(data.array());
    }

    private static ScanResult scanResult(byte[] advertisement) {
        // ScanRecord.parseFromBytes turns the raw bytes into the record the service reads,
        // attached to a fixed remote device.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(advertisement), -60, 0);
    }

    /** The service as the system creates it, once it has read the event. */
    static BleScanService startService() {
        // create then startCommand runs onCreate and onStartCommand, and idling the main looper
        // afterwards lets work posted there finish before the test asserts.
        ServiceController<BleScanService> controller = Robolectric.buildService(BleScanService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Advertisements in range: Robolectric's scanner hands them to each scan that starts. */
    static void inRange(ScanResult... results) {
        for (ScanResult result : results) {
            shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
        }
    }

    private Intent opened(int notification) {
        // The content PendingIntent may hold a back stack, so the last saved intent is the screen
        // that actually opens.
        Intent[] stack = shadowOf(shadowOf(notifications).getNotification(notification).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    /**
     * Rows are read fresh on each call, so tests can poll the count through await instead of
     * reading it once.
     */
    private static List<NotificationStat> stats() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.where(NotificationStat.class).findAll());
        }
    }

    @Test
    public void aSeenBeaconNotifiesItsOwnCampaignAloneThenTheStatisticsGoToTheServer() throws Exception {
        storeEvent(-1, 8);
        inRange(beacon(BEACONS, 1, 1));
        BleScanService service = startService();
        assertEquals(12312, shadowOf(service).getLastForegroundNotificationId());

        // Only the entrance beacon (minor 1) is in range, so its welcome campaign is expected
        // under id 42 and nothing under 43.
        assertEquals("Welcome to JNI 2023", shadowOf(notifications).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
        // A campaign with a URL opens it as a VIEW intent rather than as an app screen.
        assertEquals(Intent.ACTION_VIEW, opened(42).getAction());
        assertEquals("https://secure.congress.example/register/ext/page.aspx?e=1540&name=info", opened(42).getDataString());
        // the stand of Claire's interest is signalled in the exhibition hall, not at the entrance
        assertNull(shadowOf(notifications).getNotification(43));

        // The lambda yields null until exactly one statistic record has reached the server. That
        // record carries the campaign id as NotificationId, the profile number 101 and action 0.
        List<Map<String, Object>> posted = await(() -> EventServer.posts().records("statistic").size() == 1 ? EventServer.posts().records("statistic") : null);
        assertEquals("1", posted.get(0).get("NotificationId"));
        assertEquals("101", posted.get(0).get("ProfileId"));
        assertEquals("0", posted.get(0).get("Action"));
        // The local row is checked separately: it must exist, be marked sent and carry profile
        // 101.
        await(() -> stats().size() == 1);
        assertTrue(stats().stream().allMatch(stat -> stat.isSent() && stat.getProfileId() == 101));
    }

    @Test
    public void twoStandsNotifiedOneAfterTheOtherEachOpenTheirOwnExhibitor() throws Exception {
        storeEvent(-1, 8);
        // Campaign 4 reuses the event window and, with partner 2, is paired to beacon 2 like
        // campaign 2, so one hall beacon triggers two exhibitor notifications.
        Date start = new Date(System.currentTimeMillis() - HOUR);
        Date end = new Date(System.currentTimeMillis() + 8 * HOUR);
        Exhibitor pharmaxo = new Exhibitor();
        pharmaxo.setExhibitorId(2);
        pharmaxo.setFirm("Pharmaxo");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.copyToRealmOrUpdate(campaign("4", 2, "Pharmaxo, stand A14", null, "2", start, end, "Vaccination"));
                r.copyToRealmOrUpdate(pharmaxo);
            });
        }
        // Minor 2 is the exhibition hall, whose campaigns need the Vaccination interest this user
        // has.
        inRange(beacon(BEACONS, 1, 2));
        startService();

        assertEquals("Vaxilab, stand A12", shadowOf(notifications).getNotification(43).extras.getString(Notification.EXTRA_TITLE));
        // A campaign without a URL but with a partner opens the exhibitor details screen, carrying
        // the partner number as the key-exhibitor extra.
        assertEquals(ExhibitorDetailsActivity.class.getName(), opened(43).getComponent().getClassName());
        assertEquals("1", opened(43).getStringExtra("key-exhibitor"));
        // Each notification must keep its own extra, so the second pending intent must not
        // overwrite the first's.
        assertEquals("2", opened(45).getStringExtra("key-exhibitor"));
    }

    @Test
    public void otherAdvertisementsUnknownBeaconsAndOthersInterestsNotifyNothingAndOfflineStatisticsWait() throws Exception {
        // Replacing the interests with Cardiology turns the Vaccination-only hall campaign into a
        // non-match.
        PrefsProvider.getUserPrefs(app).beginEdit().setCenterOfInterest(Set.of("Cardiology")).applyChanges();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        storeEvent(-1, 8);
        // In order: another kind of advertisement, a known UUID with the unknown minor 9, a
        // foreign UUID, the hall beacon this user has no interest for, and the cloakroom beacon,
        // the only one that should notify.
        inRange(scanResult(new byte[] {2, 1, 6, 5, (byte) 0xFF, 0x75, 0, 1, 2}), beacon(BEACONS, 1, 9),
                beacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 1, 1), beacon(BEACONS, 1, 2), beacon(BEACONS, 1, 3));
        startService();

        // the foreground service's own notification, and the cloakroom's notice alone
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(MainActivity.class.getName(), opened(44).getComponent().getClassName());
        await(() -> stats().size() == 1);
        // The single row keeps campaign 3's id and stays unsent while no network is active, so
        // nothing reaches the server.
        assertEquals(3, stats().get(0).getNotificationId());
        assertFalse(stats().get(0).isSent());
        assertTrue(EventServer.posts().records("statistic").isEmpty());
    }

    @Test
    public void theServiceStopsItselfOutsideTheEventOrWithoutLocationUnlessTheUserHasInterests() throws Exception {
        // An event that ran from 30 to 6 hours ago is over, so the service stops itself.
        storeEvent(-30, -6);
        BleScanService ended = startService();
        assertTrue(shadowOf(ended).isStoppedBySelf());

        // Storing again replaces event 0 with one starting in two hours, which is still outside
        // the event.
        storeEvent(2, 30);
        assertTrue(shadowOf(startService()).isStoppedBySelf());

        storeEvent(-1, 8);
        // With location off, the service keeps running and registers a scan callback, because the
        // user has interests.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        BleScanService withInterests = startService();
        assertFalse(shadowOf(withInterests).isStoppedBySelf());
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // Clearing the interests removes that exception, so the same location-off state now makes
        // the service stop itself.
        PrefsProvider.getUserPrefs(app).beginEdit().setCenterOfInterest(null).applyChanges();
        assertTrue(shadowOf(startService()).isStoppedBySelf());
    }

    @Test
    public void theStopActionStopsTheServiceAndBluetoothOffIsNoticedUntilItIsBackOn() throws Exception {
        storeEvent(-1, 8);
        BleScanService service = startService();

        // The Bluetooth state arrives by broadcast, and idling the looper lets the receiver run
        // before notification 291 is checked.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beacon Stopped", shadowOf(notifications).getNotification(291).extras.getString(Notification.EXTRA_TITLE));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning Bluetooth back on must cancel notification 291.
        assertNull(shadowOf(notifications).getNotification(291));

        Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals("Stop", stop.title);
        // Sending the foreground notification's first action must stop the service, which
        // Robolectric records as the next stopped service.
        stop.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(BleScanService.class.getName(), stopped.getComponent().getClassName());
    }
}
