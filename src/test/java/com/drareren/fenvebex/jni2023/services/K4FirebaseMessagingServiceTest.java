/*
 * Feeds push messages to K4FirebaseMessagingService as MESSAGING_EVENT intents. The
 * gcm.notification extras carry the title and body, and the remaining extras form the data
 * payload. The tests then read back the posted notification, its channel, the intent it opens and
 * the last badge-count broadcast. They cover redirection to a session or URL, separate pending
 * intents for two messages, a channel named by the payload, chat messages on a per-conversation
 * channel without a badge update, and registration of a new token with the test server.
 */
package com.drareren.fenvebex.jni2023.services;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.drareren.fenvebex.jni2023.activities.NetworkingActivity;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class K4FirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** FCM hands the app's messaging service a message with these data and notification. */
    private static void receive(String title, String... data) {
        // The body is built from the title, so body assertions need no separate argument.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Body of " + title);
        // data alternates key and value, and an odd length would read past its end and throw.
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(K4FirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private Notification posted(String title) {
        // Notifications are found by title rather than id, returning null when none matches.
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
    }

    private static Intent opened(PendingIntent pending) {
        Intent[] intents = shadowOf(pending).getSavedIntents();
        return intents[intents.length - 1];
    }

    private Integer badge() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // reduce keeps the later element, so only the last badge broadcast counts. A broadcast
        // without badge_count gives -1, and no broadcast at all gives null.
        return broadcasts.stream().filter(b -> b.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE"))
                .map(b -> b.getIntExtra("badge_count", -1)).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void aPushMessageIsNotifiedOnTheRedirectionsChannelOpensWhatItNamesAndTheBadgeCountsTheUnread() throws Exception {
        receive("Programme", "RedirectionType", "Session", "RedirectionValue", "2");

        Notification notification = posted("Programme");
        assertEquals("Redirections", notification.getChannelId());
        assertEquals("Redirections", notifications.getNotificationChannel("Redirections").getName().toString());
        assertEquals("Body of Programme", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = opened(notification.contentIntent);
        assertEquals(ProgramDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("key-session"));
        assertEquals(Integer.valueOf(2), await(this::badge));
    }

    @Test
    public void twoPushMessagesEachOpenTheirOwnSession() throws Exception {
        receive("Programme", "RedirectionType", "Session", "RedirectionValue", "2");
        receive("Workshop", "RedirectionType", "Session", "RedirectionValue", "5");
        assertEquals("2", opened(posted("Programme").contentIntent).getStringExtra("key-session"));
        assertEquals("5", opened(posted("Workshop").contentIntent).getStringExtra("key-session"));
    }

    @Test
    public void thePayloadNamesTheChannelAndAChatMessageGoesOnItsConversationsChannelWithoutTouchingTheBadge() throws Exception {
        // android_channel_id in the payload replaces the default Redirections channel, and with an
        // empty senderId the badge is still updated, unlike the chat message's u7.
        receive("Evening", "RedirectionType", "URL", "RedirectionValue", "https://www.congress-app.example/",
                "gcm.notification.android_channel_id", "Social", "senderId", "");
        Notification evening = posted("Evening");
        assertEquals("Social", evening.getChannelId());
        assertEquals("https://www.congress-app.example/", opened(evening.contentIntent).getDataString());
        assertEquals(Integer.valueOf(2), await(this::badge));
        // Clearing the recorded broadcasts means any badge broadcast seen afterwards belongs to
        // the chat message.
        shadowOf(app).clearBroadcastIntents();

        receive("Anna", "conversationId", "c42", "senderId", "u7");
        Notification chat = posted("Anna");
        assertEquals("c42", chat.getChannelId());
        assertEquals("Chat", notifications.getNotificationChannel("c42").getName().toString());
        assertEquals(NetworkingActivity.class.getName(), opened(chat.contentIntent).getComponent().getClassName());
        // There is nothing to wait for when nothing should happen, so the test sleeps and drains
        // the main looper before asserting that no badge broadcast appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(badge());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Intent newToken;
        // The loop skips other started services until it finds the NEW_TOKEN intent, and it is
        // that intent that is delivered to the service.
        do {
            newToken = shadowOf(app).getNextStartedService();
        } while (!"com.google.firebase.messaging.NEW_TOKEN".equals(newToken.getAction()));
        Robolectric.buildService(K4FirebaseMessagingService.class, newToken).create().startCommand(0, 1);

        // The install record posted to the server must carry the token obtained above as its id.
        List<Map<String, Object>> installs = await(() -> EventServer.posts().records("install").isEmpty() ? null
                : EventServer.posts().records("install"));
        assertEquals(token, installs.get(0).get("id"));
    }
}
