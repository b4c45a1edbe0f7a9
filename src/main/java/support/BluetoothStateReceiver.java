/*
 * Broadcast receiver that turns Bluetooth adapter state-change broadcasts into a boolean callback:
 * true when the adapter reports on, false when it reports off. The enabled flag is only stored and
 * read through its accessors; onReceive does not change it.
 */
package support;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    private Function1<? super Boolean, Unit> stateCallback;
    private boolean enabled;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setStateCallback(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        stateCallback = callback;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or actions, other actions, and intermediate states such as turning on or
        // turning off are all ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (Intrinsics.areEqual(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra reads as ERROR, which matches neither case and so is dropped.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_ON: {
                    // The field is read into a local once, so the null check and the call see the
                    // same listener.
                    Function1<? super Boolean, Unit> currentCallback = stateCallback;
                    if (currentCallback == null) return;
                    currentCallback.invoke(true);
                    return;
                }
                case BluetoothAdapter.STATE_OFF: {
                    Function1<? super Boolean, Unit> currentCallback = stateCallback;
                    if (currentCallback == null) return;
                    currentCallback.invoke(false);
                    return;
                }
            }
        }
    }
}
