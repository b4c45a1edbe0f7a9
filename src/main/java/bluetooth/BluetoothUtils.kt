/*
 * Small helpers for the beacon scan's prerequisites: system service lookups, the location switch
 * and the permission name.
 */
package bluetooth

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * The cast throws when the device returns no such service.
 */
fun bluetoothManagerOf(context: Context): BluetoothManager =
    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

fun locationManagerOf(context: Context): LocationManager =
    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

/**
 * Whether the device's location setting is on.
 */
fun isLocationEnabled(context: Context): Boolean =
    LocationManagerCompat.isLocationEnabled(locationManagerOf(context))

/**
 * The permission the beacon scan is checked against.
 */
fun locationPermission(): String = Manifest.permission.ACCESS_FINE_LOCATION
