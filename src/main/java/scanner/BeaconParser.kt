/*
 * Pulls the three iBeacon fields out of a BLE scan result; each accessor first runs the same
 * validation of the manufacturer data.
 */
package scanner

import android.bluetooth.le.ScanResult
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Reads the iBeacon proximity UUID, major and minor from a scan result's manufacturer data
 * (company id 0x004C, then type 0x02 and length 0x15). Each returns null for any other
 * advertisement.
 */
object BeaconParser {

    private const val IBEACON_COMPANY_ID = 0x004C

    private fun iBeaconData(result: ScanResult): ByteArray? {
        val data = result.scanRecord?.getManufacturerSpecificData(IBEACON_COMPANY_ID) ?: return null
        // 22 bytes cover the type and length bytes, the 16-byte UUID at index 2, major at 18 and
        // minor at 20, so every later read stays in bounds.
        return if (data.size >= 22 && data[0] == 0x02.toByte() && data[1] == 0x15.toByte()) data else null
    }

    /**
     * The UUID in its lower-case text form, e.g. "f7826da6-4fa2-4e98-8024-bc5b71e0893e".
     */
    fun identifierOf(result: ScanResult): String? {
        val data = iBeaconData(result) ?: return null
        val buffer = ByteBuffer.wrap(data, 2, 16)
        // ByteBuffer reads big-endian, so the first long is the UUID's high half and the second
        // its low half.
        return UUID(buffer.long, buffer.long).toString()
    }

    /**
     * For example, bytes 0x01 and 0x2C at indexes 18 and 19 give a major of 300.
     */
    fun majorOf(result: ScanResult): Int? = iBeaconData(result)?.let { unsignedShort(it, 18) }

    fun minorOf(result: ScanResult): Int? = iBeaconData(result)?.let { unsignedShort(it, 20) }

    // Big-endian, as iBeacon sends major and minor.
    private fun unsignedShort(data: ByteArray, index: Int): Int =
        ((data[index].toInt() and 0xFF) shl 8) or (data[index + 1].toInt() and 0xFF)
}
