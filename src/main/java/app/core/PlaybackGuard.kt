package app.core

/**
 * A switch that holds every player core's resume: while [blocked], resume does nothing (for
 * example while something else owns the screen).
 */
object PlaybackGuard {
    @JvmStatic
    @Volatile
    var blocked: Boolean = false

    @JvmStatic
    fun isBlocked(): Boolean = blocked
}
