// Stand-in for Firebase Cloud Messaging's client. The real firebase-messaging (26.0.1 is served) gets its
// token from Firebase Installations' and FCM's servers through Google Play services, none of which is
// here. This one makes a random token once per install, keeps it in the app's preferences and hands it
// to the app's messaging service (onNewToken), as FCM does; topic subscriptions are kept in memory.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    /**
     * Held only in this process, so subscriptions are lost when it ends and no topic message ever
     * arrives; FCM keeps subscriptions on its servers.
     */
    private static final Set<String> TOPICS = new HashSet<>();

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken() {
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        synchronized (FirebaseMessaging.class) {
            String token = preferences.getString("token", null);
            if (token == null) {
                // The token is a random UUID made once; FCM tokens come from its servers and can
                // be refreshed, which never happens in this stub.
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).apply();
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
                ResolveInfo service = context.getPackageManager().resolveService(event, 0);
                if (service != null) {
                    context.startService(new Intent(ACTION_NEW_TOKEN).setClassName(context, service.serviceInfo.name).putExtra("token", token));
                }
            }
            return Tasks.forResult(token);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (TOPICS) {
            TOPICS.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (TOPICS) {
            TOPICS.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
