/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and an unread badge
 * count. onCreate takes the repository and notification manager from the application. Each
 * received message is then offered in turn to three handlers. Each handler checks its own data
 * keys and returns early when they are absent, so one message can trigger more than one handler.
 * Redirection and conversation pushes become notifications built by one shared builder, on a
 * channel created just before use. Pushes without a sender id refresh the message list to
 * recompute the badge.
 */
package com.drareren.fenvebex.jni2023.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import api.ResourceStatus
import app.contacts.KeyboardHelper
import app.navigation.IntentFactory
import app.repository.K4Repository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drareren.fenvebex.jni2023.K4App
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.activities.NetworkingActivity
import java.util.Random

class K4FirebaseMessagingService : FirebaseMessagingService() {

    private lateinit var repo: K4Repository
    private lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        val app = application as K4App
        repo = app.provideRepository()
        // Both fields are lateinit and are read by the handlers, so they must be set here; a
        // service's onCreate runs before any onMessageReceived call.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        handleRedirectionMessage(remoteMessage)
        handleSenderMessage(remoteMessage)
        handleConversationMessage(remoteMessage)
    }

    override fun onNewToken(token: String) {
        repo.registerFirebaseToken()
    }

    private fun createChannel(channelId: String, name: String) {
        // Notification channels exist only from API 26; on older versions the channel id is simply
        // passed to the builder. Creating a channel that already exists with the same values does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun handleConversationMessage(message: RemoteMessage) {
        val convId = message.getData().get("conversationId") ?: return
        val notification = message.getNotification() ?: return
        val title = notification.title ?: return
        val text = notification.body ?: return
        val intent = Intent(this, NetworkingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        createChannel(convId, "Chat")
        val built = buildNotification(convId, title, text, pending)
        // The id comes from this service instance, so while the instance lives, each new
        // conversation notification replaces the previous one instead of stacking.
        notificationManager.notify(this.hashCode(), built)
    }

    private fun handleRedirectionMessage(message: RemoteMessage) {
        val type = message.getData().get("RedirectionType") ?: return
        val value = message.getData().get("RedirectionValue") ?: return
        val notification = message.getNotification() ?: return
        val title = notification.title ?: return
        val text = notification.body ?: return
        // Falls back to a fixed channel when the push names none, and the same string is used as
        // the user-visible channel name.
        val channel = notification.channelId ?: "Redirections"
        createChannel(channel, channel)
        val pending = IntentFactory.createPendingIntent(this, type, value)
        val built = buildNotification(channel, title, text, pending)
        // A random id keeps each redirection notification separate, so a new one does not replace
        // an earlier one.
        notificationManager.notify(Random().nextInt(), built)
    }

    private fun handleSenderMessage(message: RemoteMessage) {
        val sender = message.getData().get("senderId")
        // Only pushes with no sender id, or an empty one, go on to refresh the badge.
        if (sender != null && !sender.isEmpty()) {
            return
        }
        repo.fetchMessages(true, false) { response ->
            if (response.status == ResourceStatus.SUCCESS) {
                // Example: three messages with one read give a badge of 2; a null list gives 0.
                val unread = response.data?.count { !it.isRead } ?: 0
                KeyboardHelper.setBadgeCount(this@K4FirebaseMessagingService, unread)
            }
        }
    }

    private fun buildNotification(channelId: String, title: String, text: String, intent: PendingIntent): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setContentText(text)
            .setContentIntent(intent)
            .build()
    }
}
