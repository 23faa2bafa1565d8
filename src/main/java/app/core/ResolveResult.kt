package app.core

/**
 * What a player service says about how it is kept ([PlayerEventListener.getEventScope]):
 * [Success] names the service class and whether it lives as long as the player.
 */
sealed class ResolveResult {
    class Success(val service: Class<*>, val persistent: Boolean) : ResolveResult()
}
