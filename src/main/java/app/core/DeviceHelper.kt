package app.core

import android.content.Context

/**
 * The qualities this device shows: the highest quality worth asking for on its screen, and the
 * last quality the user switched to (kept in the app's default preferences under
 * player_param_quality_user_expected, the user-expected quality players start from).
 */
object DeviceHelper {
    private const val KEY_USER_EXPECTED = "player_param_quality_user_expected"

    /** 80 (1080P) for screens of 1080 lines or more, 64 (720P) from 720, 32 (480P) from 480, else 16. */
    @JvmStatic
    fun getQualityLimit(context: Context): Int {
        val metrics = context.resources.displayMetrics
        val lines = minOf(metrics.widthPixels, metrics.heightPixels)
        return when {
            lines >= 1080 -> 80
            lines >= 720 -> 64
            lines >= 480 -> 32
            else -> 16
        }
    }

    @JvmStatic
    fun setLastQuality(context: Context, quality: Int) {
        prefs(context).edit().putInt(KEY_USER_EXPECTED, quality).apply()
    }

    @JvmStatic
    fun getLastQuality(context: Context, defaultQuality: Int): Int = prefs(context).getInt(KEY_USER_EXPECTED, defaultQuality)

    private fun prefs(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
