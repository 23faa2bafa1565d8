package app.core

/** Told when the player's controls show or hide. */
interface LifecycleObserver3 {
    fun onVisibilityChanged(visible: Boolean)
}
