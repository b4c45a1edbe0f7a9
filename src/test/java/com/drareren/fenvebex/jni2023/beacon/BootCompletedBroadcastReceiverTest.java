/*
 * Checks that the boot-completed and date-changed broadcasts both start BleScanService, using the
 * same prerequisites and ongoing event as the scan service test. For each action the test sends
 * the broadcast and idles the looper so the receiver runs. It then captures the started intent and
 * builds the service from it, and the service must keep running.
 */
package com.drareren.fenvebex.jni2023.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import app.prefs.PrefsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The boot and date-change receivers (DateChangedBroadcastReceiver) start the beacon service, which scans during the event. */
    @Test
    public void bootAndDateChangeStartTheBeaconServiceWhichScansDuringTheEvent() {
        PrefsProvider.getUserPrefs(app).beginEdit().setNumber(101).applyChanges();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleScanServiceTest.storeEvent(-1, 8);

        // Each pass builds a new service without stopping the previous one, so two scan callbacks
        // are registered by the end.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED}) {
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BleScanService.class.getName(), started.getComponent().getClassName());

            // The captured intent, not a fresh one, starts the service, so anything the receiver
            // put in it reaches the service.
            BleScanService service = Robolectric.buildService(BleScanService.class, started).create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shadowOf(service).isStoppedBySelf());
        }
        assertEquals(2, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
