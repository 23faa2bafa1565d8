package app.core

/**
 * The feature flags a play-url request starts from: 16 asks for DASH streams. Callers add 0x40
 * for Dolby and 0x100 for HDR when the device has them.
 */
object PlayerFeatureFlags {
    private const val FLAG_DASH = 16

    @JvmStatic
    fun baseFlags(): Int = FLAG_DASH
}
