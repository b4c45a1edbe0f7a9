// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): the data are the
// extras other than FCM's own ("google.*", "gcm.*", "from", "message_type", "collapse_key"); the
// notification, if any, is in the "gcm.notification.*" extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The notification is found and read only under "gcm.notification.*" keys here, whereas Firebase's
 * own RemoteMessage also reads the shorter "gcm.n.*" keys.
 */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    @NonNull
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    @Nullable
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        @Nullable
        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        @Nullable
        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }

        @Nullable
        public String getChannelId() {
            return bundle.getString("gcm.notification.android_channel_id");
        }
    }
}
