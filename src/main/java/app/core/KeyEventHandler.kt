package app.core

import android.view.KeyEvent
import android.view.View
import java.util.LinkedList

/**
 * The player's key service: the key listeners of the control widgets, asked in the order they
 * were added until one consumes the key.
 */
class KeyEventHandler : PlayerService {
    private val listeners = DeferredCollections.deferList(LinkedList<View.OnKeyListener>())
    private var container: PlayerContainer? = null

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        container = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        listeners.clear()
    }

    fun addListener(listener: View.OnKeyListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: View.OnKeyListener) {
        listeners.remove(listener)
    }

    /** True when a listener consumed [event]. */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        for (listener in listeners.toList()) {
            if (listener.onKey(listener as? View, event.keyCode, event)) return true
        }
        return false
    }
}
