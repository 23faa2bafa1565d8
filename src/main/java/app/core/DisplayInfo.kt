/*
 * Reads screen size, density and brightness from the system and packs them into a string map.
 */
package app.core

import android.content.Context
import android.provider.Settings

import com.priletix.framework.base.BiliContext

object DisplayInfo {
    @JvmStatic
    fun readScreenBrightness(context: Context): Int {
        // Falls back to 125 when the setting is missing or when reading it throws.
        return try {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125)
        } catch (ignored: Exception) {
            125
        }
    }

    @JvmStatic
    fun describeDisplay(context: Context): String {
        // Gives width,height,dpi, e.g. a 1080x2400 screen at 440 dpi gives "1080,2400,440".
        val displayMetrics = context.resources.displayMetrics ?: return ""
        return displayMetrics.widthPixels
            .toString() + "," + displayMetrics.heightPixels + "," + displayMetrics.densityDpi
    }

    @JvmStatic
    fun collectScreenInfo(): Map<String, String> {
        val map = HashMap<String, String>()
        // Throws if the application context has not been set.
        val context = BiliContext.application!!
        map["screen"] = describeDisplay(context)
        map["brightness"] = readScreenBrightness(context).toString()
        return map
    }
}
