package app.core

interface PlayerEventListener {
    /**
     * extra is the only payload; onDone carries none.
     */
    fun onEvent(extra: Int)

    fun onDone()
}
