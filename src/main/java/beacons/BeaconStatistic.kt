package beacons

import com.google.gson.annotations.SerializedName

/**
 * One beacon notification event, as sent in the JSON body of EventApi.sendBeaconStatistics.
 */
class BeaconStatistic(
    @SerializedName("NotificationId") val beaconId: Int,
    @SerializedName("Action") val status: Int,
    @SerializedName("Date") val timestamp: String,
    @SerializedName("ProfileId") val userNumber: Int
)
