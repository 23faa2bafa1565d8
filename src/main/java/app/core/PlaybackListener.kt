package app.core

/**
 * The players' loading listener, as PlayerHost.addObserver takes it: told when the player starts
 * buffering and when it is done.
 */
interface PlaybackListener {
    /**
     * extra is the only payload; onDone carries none.
     */
    fun onEvent(extra: Int)

    fun onDone()
}
