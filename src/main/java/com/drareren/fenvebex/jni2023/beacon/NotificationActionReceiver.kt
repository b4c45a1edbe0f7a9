/*
 * Turns a "stop" broadcast into a call to BleScanService.stop; broadcasts with any other action,
 * or with none, do nothing.
 */
package com.drareren.fenvebex.jni2023.beacon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Stops BleScanService on the "stop" action: the Stop button of its foreground notification
 * sends it explicitly, and the service also registers an instance for local "stop" broadcasts.
 */
class NotificationActionReceiver : BroadcastReceiver() {

    /**
     * Set by BleScanService once this instance is registered with LocalBroadcastManager.
     */
    var registered = false

    override fun onReceive(context: Context, intent: Intent) {
        // Comparing with == on the nullable action means an intent without an action falls through
        // quietly instead of throwing.
        if (intent.action == "stop") {
            BleScanService.stop(context)
        }
    }
}
