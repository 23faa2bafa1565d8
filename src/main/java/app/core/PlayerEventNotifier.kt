package app.core

import java.util.LinkedList

/**
 * Tells the player's loading listeners ([PlaybackListener], added through PlayerHost.addObserver)
 * when the player core starts buffering ([PlaybackListener.onEvent] with the position) and when it
 * is done. It listens to the core as one of its player event listeners.
 */
class PlayerEventNotifier : PlayerService, PlayerEventListener {
    private lateinit var container: PlayerContainer
    private val observers = DeferredCollections.deferList(LinkedList<PlaybackListener>())

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        container = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) {
        container.playerCoreService.addPlayerEventListener(this)
    }

    override fun onDestroy() {
        observers.clear()
    }

    fun addObserver(observer: PlaybackListener) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    override fun onBufferingStart(currentPosition: Int) {
        observers.forEachElement { it.onEvent(currentPosition) }
    }

    override fun onBufferingEnd() {
        observers.forEachElement { it.onDone() }
    }

    override fun bindFetcher(fetcher: CommonParamsFetcher) = Unit
    override fun notifyVideoStart(qualityId: Int, duration: Int, currentPosition: Int, isNeedReportVVLog: Boolean) = Unit
    override fun onBuffering(currentPosition: Int) = Unit
    override fun onCompletion() = Unit
    override fun onPrepared() = Unit
    override fun onQualityChanged(qualityId: Int, duration: Int, currentPosition: Int) = Unit
    override fun onQualitySelected(qualityId: Int, currentPosition: Int) = Unit
    override fun onQualitySwitching(qualityId: Int, currentPosition: Int) = Unit
    override fun onSeekComplete(currentPosition: Int) = Unit
    override fun onSeekPosition(currentPosition: Int) = Unit
    override fun onSpeedChanged(speed: Float) = Unit
    override fun onStop() = Unit
}
