package app.core

/**
 * A service of the player container: it is bound to its [PlayerContainer] first, then created with
 * the player's bundle, and destroyed with the player.
 */
interface CapabilityProvider {
    fun setPlayerContainer(playerContainer: PlayerContainer)

    fun onCreate(bundle: PlayerBundle?)

    fun onDestroy()
}
