package com.drareren.fenvebex.jni2023.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import collections.l_2;

/**
 * Starts the BLE scan service on any delivered intent, without checking its action.
 */
public final class DateChangedBroadcastReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        l_2.f(context, "context");
        l_2.f(intent, "intent");
        BleScanService.Companion.start(context);
    }
}
