/*
 * A linked list head that is its own PlaybackState tracker, always reports allowed, and prints as
 * the list head does.
 */
package app.core

class PlayerList : LinkedListHead(), PlaybackState {

    override fun getTracker(): PlayerList = this

    override fun isAllowed(): Boolean = true

    override fun toString(): String = super<LinkedListHead>.toString()
}
