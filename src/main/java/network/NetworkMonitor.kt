package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Provides network availability status.
 *
 * @constructor Don't call this directly. Instead use [getInstance].
 */
class NetworkMonitor private constructor(
        context: Context,
        private val connectivityManager: ConnectivityManager =
                context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
) {

    /**
     * No active network counts as unavailable.
     */
    fun isNetworkAvailable(): Boolean = connectivityManager.activeNetworkInfo
            ?.isConnectedOrConnecting ?: false

    companion object {

        @Volatile private var instance: NetworkMonitor? = null

        /**
         * Gets instance of class. If instance has not been constructed `context` will be used to
         * init.
         */
        fun getInstance(context: Context): NetworkMonitor =
                instance ?: synchronized(this) {
                    // Checked again under the lock so only one instance is built; only the first
                    // caller's context is used, later ones are ignored.
                    instance ?: NetworkMonitor(context).also { instance = it }
                }
    }
}
