package app.event

import io.realm.RealmObject
import java.util.Date

/**
 * A beacon notification shown to the user, stored by Realm until UploadNotificationStatsWorker
 * has sent it.
 */
open class NotificationStat(
    var notificationId: Int = 0,
    var profileId: Int = 0,
    var date: Date? = null,
    var action: Int = 0,
    var isSent: Boolean = false
) : RealmObject()
