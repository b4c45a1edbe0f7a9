/*
 * Starts the BLE scan service on every broadcast it receives; the intent's action is not
 * inspected, so any delivered broadcast has the same effect.
 */
package com.drareren.fenvebex.jni2023.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class DateChangedBroadcastReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        BleScanService.Companion.start(context);
    }
}
