/*
 * Base player task holding an active flag, initially true, an optional label, and abstract hooks.
 */
package app.core

abstract class PlayerTask {
    var active: Boolean = true
    var label: String? = null
    abstract fun release()
    abstract fun isReady(): Boolean
    abstract fun start()
    abstract fun configureBuffer(priority: Int, bufferWhenIdle: Int)

    companion object {
    }
}
