package app.core

/**
 * The player service PlayerFragment keeps bound for the player's lifetime under this name. Its
 * only caller asks it for nothing, so it holds the player container and no more.
 */
class SurfaceProvider : PlayerService {
    private var container: PlayerContainer? = null

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        container = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        container = null
    }
}
