/*
 * Adds start and stop callbacks to the attach notifications inherited from PlayerAttachListener.
 */
package app.core

interface PlaybackLifecycle: PlayerAttachListener {
    fun onStart()
    fun onStop()
}
