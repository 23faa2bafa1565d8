/*
 * Holds BaseMarker listeners in a concurrent queue that allows a given listener to be removed.
 */
package app.core

import java.util.concurrent.ConcurrentLinkedQueue

class ListenerQueue {

    @JvmField
    var listeners = ConcurrentLinkedQueue<BaseMarker>()

    fun removeListener(listener: BaseMarker) {
        this.listeners.remove(listener)
    }
}
