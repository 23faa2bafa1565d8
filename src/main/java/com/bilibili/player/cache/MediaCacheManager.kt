package com.bilibili.player.cache

import app.core.PlayerContainer
import app.core.PreloadEntry
import app.core.Video.PlayableParams
import com.bilibili.player.resource.MediaResource
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the media resources resolved for playables, one entry per playable (its source, ids and
 * expected quality), for [ENTRY_LIFETIME_MS] after resolving: a play url is only good for a while.
 * An expired entry is dropped when asked for. The preload strategy is kept for the player that
 * sets it.
 */
class MediaCacheManager : IMediaCacheManager {
    private val entries = ConcurrentHashMap<String, PreloadEntry>()

    @Volatile
    var preloadStrategy: IMediaPreloadStrategy? = null
        private set

    @Volatile
    private var playerContainer: PlayerContainer? = null

    override fun setPreloadStrategy(preloadStrategy: IMediaPreloadStrategy) {
        this.preloadStrategy = preloadStrategy
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    override fun getMediaCache(playableParams: PlayableParams): PreloadEntry? {
        val key = keyOf(playableParams)
        val entry = entries[key] ?: return null
        if (entry.isExpired()) {
            entries.remove(key, entry)
            entry.release()
            return null
        }
        return entry
    }

    override fun createMediaCache(playableParams: PlayableParams, mediaResource: MediaResource): PreloadEntry {
        val entry = PreloadEntry(keyOf(playableParams), mediaResource, null, ENTRY_LIFETIME_MS)
        entries.put(entry.key, entry)?.takeIf { it !== entry }?.release()
        return entry
    }

    override fun release() {
        val all = entries.values.toList()
        entries.clear()
        all.forEach { it.release() }
    }

    private fun keyOf(p: PlayableParams): String =
        listOf(p.sourceUrl, p.title, p.duration, p.name, p.elapsed, p.quality).joinToString(":")

    companion object {
        const val ENTRY_LIFETIME_MS = 30 * 60 * 1000L
    }
}
