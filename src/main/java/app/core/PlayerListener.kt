package app.core

interface PlayerListener {
    /**
     * Attach has an empty default; implementers only need detach.
     */
    fun onPlayerAttached(player: PlayerHost) {}

    fun onPlayerDetached(player: PlayerHost)
}
