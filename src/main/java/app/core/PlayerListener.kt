package app.core

interface PlayerListener {
    /**
     * Attach has an empty default; implementers only need detach.
     */
    fun onPlayerAttached(player: VideoPlayer) {}

    fun onPlayerDetached(player: VideoPlayer)
}
