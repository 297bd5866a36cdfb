/*
 * Reports whether the device has an active network through ConnectivityManager. On API 23 and
 * newer it checks the active network's capabilities, and on older versions it uses NetworkInfo.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class ConnectivityChecker(val context: Context) {

    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        // Android Marshmallow and newer
        return if (Build.VERSION.SDK_INT >= 23) {
            val network = connectivityManager.activeNetwork ?: return false

            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                // Only Wi-Fi or cellular transport counts, so an active network with neither
                // transport, such as Ethernet only, reports false.
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            return false
        } else {
            // For older versions of Android
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A null NetworkInfo, meaning there is no active network, reports false.
            activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * The getter gets its own JVM name so that it does not clash with the isConnected() method's
     * JVM signature.
     */
    val isConnected: Boolean
        @JvmName("isConnectedNow") get() = isConnected()
}
