/*
 * Creates notification channels on Android 8 and later, and builds the low-priority, ongoing
 * notification posted on the synchronization channel.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.drareren.fenvebex.jni2023.R

/**
 * Notification channels, and the notification the sync workers show while they run in the
 * foreground.
 */
object NotificationHelper {

    /**
     * The synchronization channel that K4App creates; the id begins with a literal "$".
     */
    private const val SYNC_CHANNEL_ID = "\$com.drareren.fenvebex.jni2023.synchronization"

    /**
     * importance takes one of the NotificationManager IMPORTANCE_ constants and sets how
     * prominently the channel's notifications appear.
     */
    @JvmStatic
    fun createChannel(manager: NotificationManager, id: String, name: String, description: String, importance: Int) {
        // Channels exist from Android 8 on; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, name, importance)
            channel.description = description
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * The notification is tied to SYNC_CHANNEL_ID, so on Android 8 and later that channel must
     * already exist or the notification is not shown; being ongoing, it cannot be swiped away by
     * the user.
     */
    @JvmStatic
    fun buildNotification(context: Context, title: String, text: String, subText: String): Notification =
        NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setSubText(subText)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
}
