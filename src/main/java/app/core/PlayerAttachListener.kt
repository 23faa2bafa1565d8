/*
 * Callback that receives a PlayerContainer when a player is attached.
 */
package app.core

interface PlayerAttachListener {
    fun attachPlayer(playerContainer: PlayerContainer)
}
