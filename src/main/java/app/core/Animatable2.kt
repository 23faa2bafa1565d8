package app.core

/** A handle on a running animation, handed to LifecycleListener2 listeners. */
interface Animatable2 {
    val isRunning: Boolean

    fun start()

    fun stop()
}
