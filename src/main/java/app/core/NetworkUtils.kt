package app.core

import android.content.Context
import android.net.ConnectivityManager

/**
 * The kind of network the device is on, as the requests report it ("network", "net_type"):
 * 0 none or unknown, 1 Wi-Fi, 2 cellular, 3 Ethernet.
 */
object NetworkUtils {

    @JvmStatic
    @Suppress("DEPRECATION") // activeNetworkInfo covers every API level from minSdk 21 up
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return 0
        if (!info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 2
            ConnectivityManager.TYPE_ETHERNET -> 3
            else -> 0
        }
    }
}
