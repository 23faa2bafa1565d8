/*
 * Keeps process-wide listener and pending-event lists in copy-on-write lists, so iterating them
 * tolerates concurrent adds and removes. Adding an already registered listener changes nothing.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

object ListenerHub {

    @JvmField
    val listeners = CopyOnWriteArrayList<Listener>()

    @JvmField
    val pendingEvents = CopyOnWriteArrayList<Any>()

    interface Listener

    fun addListener(listener: Listener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
