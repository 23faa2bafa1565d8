/*
 * Forwards player errors and state changes to a single optional PlayerStateAdapter. While no
 * callback is set, notifications are dropped.
 */
package app.core

class PlayerCallbackHolder {

    @JvmField
    var callback: PlayerStateAdapter? = null

    /**
     * Passes adapter, what and extra to the callback's onError.
     */
    fun notifyEvent(
        adapter: MediaPlayer2?,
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

    fun setCallback(listener: PlayerStateAdapter?) {
        callback = listener
    }
}
