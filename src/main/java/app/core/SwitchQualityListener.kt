package app.core

/**
 * Told the result of a quality switch: whether it succeeded, the quality, whether the player
 * switched by itself, and whether the result came from the player (DASH) rather than the play
 * director.
 */
interface SwitchQualityListener {
    fun onSwitchQualityResult(success: Boolean, quality: Int, fromAuto: Boolean, isDash: Boolean)
}
