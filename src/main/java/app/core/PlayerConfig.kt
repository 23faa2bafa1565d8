/*
 * Holds global playback switches and device checks. A DeviceInfo for the running device is built
 * once from Build fields and compared with a fixed list of known devices, where an empty attribute
 * acts as a wildcard. The other queries pass to ClientConfig and return false when no Context is
 * given.
 */
package app.core

import android.content.Context
import android.os.Build
import com.priletix.framework.base.BiliContext
import java.util.Locale

object PlayerConfig {

    @JvmField
    var enableAutoPlay: Boolean = true
    @JvmField
    var enableCodecCheck: Boolean = true
    @JvmField
    var enableDecoderCheck: Boolean = true
    @JvmField
    var enableSurfaceCheck: Boolean = true
    @JvmField
    var enableFrameDrop: Boolean = true
    @JvmField
    var enableHwAcceleration: Boolean = true

    /**
     * Device attributes; an empty attribute matches any value, others are compared ignoring case.
     */
    class DeviceInfo(
        val model: String, // Build.MODEL
        val board: String, // Build.BOARD
        val brand: String, // Build.BRAND
        val hardware: String// Build.HARDWARE
    ) {
        /**
         * All four attributes must match, so one mismatching field rejects the device.
         */
        fun matches(other: DeviceInfo): Boolean {
            return isAttrMatch(model, other.model) && isAttrMatch(board, other.board)
                    && isAttrMatch(brand, other.brand) && isAttrMatch(hardware, other.hardware)
        }

        fun isAttrMatch(attr1: String, attr2: String): Boolean {
            // Case is folded with Locale.US, so "MIBOX4" and "mibox4" match, and an empty string
            // on either side matches anything: model "" against "X" matches.
            return (attr1.lowercase(Locale.US) == attr2.lowercase(Locale.US)
                    || attr1.isEmpty() || attr2.isEmpty())
        }

        companion object {
            private val CURRENT = DeviceInfo(Build.MODEL, Build.BOARD, Build.BRAND,
                Build.HARDWARE)

            fun getCurrent(): DeviceInfo {
                return CURRENT
            }
        }
    }

    // Devices matched against the current one for non-live playback
    @JvmField
    val knownDevices = listOf(
        DeviceInfo("MIBOX4", "oneday", "Xiaomi", "amlogic")
    )

    fun shouldSkipCheck(): Boolean {
        return false
    }

    /**
     * Live playback never matches; otherwise any known device matching the current one gives true,
     * and if none does the result falls to shouldSkipCheck, which returns false.
     */
    fun matchesKnownDevice(live: Boolean): Boolean {
        if (live) {
            return false
        }
        for (device in knownDevices) {
            if (device.matches(DeviceInfo.getCurrent())) {
                return true
            }
        }
        return shouldSkipCheck()
    }

    fun getDeviceLevel(): Int {
        // The !! throws NullPointerException if no application is available.
        return ClientConfig.deviceLevel(BiliContext.application()!!)
    }

    fun isHdrSupported(context: Context?): Boolean {
        return context?.let { ClientConfig.isHdrSupported(it) } ?: false
    }

    fun isDolbySupported(context: Context?): Boolean {
        return context?.let { ClientConfig.hasDolbyDecoder(it) } ?: false
    }

    fun isAutoPlayEnabled(): Boolean {
        return enableAutoPlay
    }
}
