/*
 * Pairs an enabled flag, false at first, with a new listener queue.
 */
package app.core

class ListenerState {

    var enabled: Boolean = false

    var listeners: ListenerQueue = ListenerQueue()
}
