/*
 * Success listener that logs each committed message batch at debug level.
 */
package com.drareren.fenvebex.jni2023.activities

import android.util.Log

internal object PostedLogger : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("ChatActivity", "message posted")
    }
}
