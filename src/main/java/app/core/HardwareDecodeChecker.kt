/*
 * Delegates the hardware-decode check for a possibly null WindowManager to a player codec helper.
 */
package app.core

import android.view.WindowManager

object HardwareDecodeChecker {
    fun isHardwareDecodeSupported(windowManager: WindowManager?): Boolean =
        com.bilibili.player.codec.DeviceCapabilitiesKt.isSupportedOnDisplay(windowManager)
}
