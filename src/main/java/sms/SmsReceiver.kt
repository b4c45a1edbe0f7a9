/*
 * Reads incoming SMS from a broadcast intent and passes the first word of each message body to the
 * listener. Each PDU in the "pdus" extra is decoded, using the "format" extra on API 23 and later.
 */
package sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsMessage
import callback.SmsCodeListener

class SmsReceiver(private val onSmsReceived: SmsCodeListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.extras?.let {
            for (pdu in it["pdus"] as Array<*>) {
                val format: String = it["format"] as String
                val message =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        SmsMessage.createFromPdu(pdu as ByteArray, format)
                    } else {
                        SmsMessage.createFromPdu(pdu as ByteArray)
                    }
                // The code is the first word of the message body
                val code = message.messageBody.split(" ").firstOrNull()
                if (code != null) {
                    onSmsReceived.onCodeReceived(code)
                }
            }
        }
    }
}
