/*
 * Callback notified with an integer state code when the state changes.
 */
package app.core

interface StateListener {
    fun onStateChanged(state: Int)
}
