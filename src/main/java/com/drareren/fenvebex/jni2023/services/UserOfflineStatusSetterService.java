/*
 * On creation, asks the contact repository to mark the network as inactive and stops itself
 * through the callback it passes along. onBind returns null, so it is used only as a started
 * service.
 */
package com.drareren.fenvebex.jni2023.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.contacts.ContactRepository;

public final class UserOfflineStatusSetterService extends Service {

    private final class StopServiceCallback extends Lambda implements Function0 {
        StopServiceCallback() {
            super(0);
        }

        public final void stopSelfNow() {
            // Runs when the repository invokes the callback; if the callback is never called, the
            // service keeps running.
            UserOfflineStatusSetterService.this.stopSelf();
        }

        @Override
        public Object invoke() {
            stopSelfNow();
            return Unit.INSTANCE;
        }

    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        ContactRepository.INSTANCE.setNetworkActive(false, new StopServiceCallback());
    }
}
