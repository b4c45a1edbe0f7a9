// Stand-in for Firebase Cloud Messaging's service base class (see FirebaseMessaging): a message comes as
// an intent with action com.google.firebase.MESSAGING_EVENT whose extras are its data and its
// "gcm.notification.*" keys, a new token as one with action com.google.firebase.messaging.NEW_TOKEN.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both callbacks run on the service's main thread here; FCM calls them on a background
        // thread.
        if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
