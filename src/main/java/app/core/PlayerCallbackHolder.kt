package app.core

class PlayerCallbackHolder {

    @JvmField
    var callback: PlayerEventListener2? = null

    /**
     * Forwards to onError. Nothing happens when no callback is set.
     */
    fun notifyEvent(
        adapter: MediaAdapterCallbacks?,
        what: Int,
        extra: Int
    ) {
        if (callback != null) {
            callback!!.onError(adapter, what, extra)
        }
    }

    fun notifyState(state: Int) {
        if (callback != null) {
            callback!!.onStateChanged(state)
        }
    }

    /**
     * Passing null detaches the listener.
     */
    fun setCallback(listener: PlayerEventListener2?) {
        callback = listener
    }
}
