package app.core

import android.app.ActivityManager
import android.content.Context
import android.media.MediaCodecList
import android.view.WindowManager
import com.bilibili.player.codec.DeviceCapabilitiesKt

/**
 * What this device offers the player: its level (1 a low-RAM device, 2 otherwise), HDR output
 * and a Dolby (E-AC-3) audio decoder.
 */
object ClientConfig {
    @JvmStatic
    fun deviceLevel(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return if (am?.isLowRamDevice == true) 1 else 2
    }

    /**
     * What the app's config says the player does when a video ends (0 nothing, 1 play on, 2 loop).
     * No config host serves it here, so -1: the player keeps its stored setting.
     */
    @JvmStatic
    fun completionActionOf(context: Context?): Int = -1

    @JvmStatic
    fun isHdrSupported(context: Context): Boolean =
        DeviceCapabilitiesKt.isSupportedOnDisplay(context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)

    @JvmStatic
    fun hasDolbyDecoder(context: Context): Boolean = try {
        MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.any { info ->
            !info.isEncoder && info.supportedTypes.any { it.equals("audio/eac3", ignoreCase = true) }
        }
    } catch (e: RuntimeException) {
        false
    }

    /** The screen's width in pixels. */
    @JvmStatic
    fun screenWidthOf(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The subtitle text size the user chose (pixels); the medium size until one is chosen. */
    @JvmStatic
    fun subtitleFontSize(context: Context): Int = BiliPreferenceHelper.getInt(
        context, PREFS, KEY_SUBTITLE_FONT_SIZE,
        context.resources.getDimensionPixelOffset(DimenIds.subtitleSizeMedium)
    )

    @JvmStatic
    fun setSubtitleFontSize(context: Context, size: Int) {
        BiliPreferenceHelper.putInt(context, PREFS, KEY_SUBTITLE_FONT_SIZE, size)
    }

    private const val PREFS = "bili_main_settings_preferences"
    private const val KEY_SUBTITLE_FONT_SIZE = "player_key_subtitle_font_size"
}
