package app.core

import com.bilibili.player.cache.IMediaPreloadStrategy

/**
 * A video source with one video whose playlist a subclass builds from its bound data
 * ([buildPlaylist]); the playlist is kept until the data changes. It also keeps what the data
 * says about playing: the start progress (ms), whether it plays on the home page, the extra and
 * forced parameters, and the preload strategy.
 */
abstract class CachingDataSource : VideoSource() {
    private var progressMs: Int = 0
    private var home: Boolean = false
    private var extraInfoParam: ListenerState? = null
    private var playerForceParam: PlayerForceParam? = null
    private var dataChanged: Boolean = true
    private var currentPlaylist: Playlist? = null
    var preloadStrategy: IMediaPreloadStrategy? = null
        private set

    /** Builds the playlist from the bound data, or null when there is nothing to play. */
    abstract fun buildPlaylist(): Playlist?

    private fun playlist(): Playlist? {
        val current = currentPlaylist
        if (current != null && !dataChanged) return current
        dataChanged = false
        return buildPlaylist().also { currentPlaylist = it }
    }

    override fun videoCount(): Int = if (playlist() == null) 0 else 1

    override fun getVideo(index: Int): Video? = if (index == 0) playlist()?.video else null

    override fun toPlayable(video: Video, index: Int): Video.PlayableParams? {
        val list = playlist() ?: return null
        return if (list.video == video) list.items.getOrNull(index) else null
    }

    fun getProgressMs(): Int = progressMs

    fun setProgressMs(progressMs: Int) {
        this.progressMs = progressMs
    }

    fun isHome(): Boolean = home

    fun setHome(home: Boolean) {
        this.home = home
    }

    fun setExtraInfoParam(extraInfoParam: ListenerState?) {
        this.extraInfoParam = extraInfoParam
    }

    fun setPlayerForceParam(playerForceParam: PlayerForceParam?) {
        this.playerForceParam = playerForceParam
    }

    fun setDataChanged(changed: Boolean) {
        dataChanged = changed
    }

    fun setCurrentPlaylist(playlist: Playlist?) {
        currentPlaylist = playlist
    }

    fun setPreloadStrategy(strategy: IMediaPreloadStrategy?) {
        preloadStrategy = strategy
    }

    /** Danmaku is cached only when the extra parameters enable it. */
    fun isDanmakuCacheEnabled(): Boolean = extraInfoParam?.enabled == true

    /** The configuration the items play with: the extra parameters of the data. */
    fun currentPlayerConfig(): ListenerState? = extraInfoParam

    fun currentPlaybackExtra(): PlaybackExtra? = null
}
