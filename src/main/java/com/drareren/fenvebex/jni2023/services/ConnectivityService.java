/*
 * A service with no binding interface: onBind returns null, so it offers binding clients no
 * IBinder.
 */
package com.drareren.fenvebex.jni2023.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class ConnectivityService extends Service {
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }
}
