/*
 * Declares a media cache manager that takes a preload strategy and a player container, looks up or
 * creates a PreloadEntry for each playable item, and is released when done; Factory hands out one
 * shared MediaCacheManager.
 */
package com.bilibili.player.cache

import app.core.PlayerContainer
import app.core.PreloadEntry
import app.core.Video.PlayableParams
import com.bilibili.player.resource.MediaResource

interface IMediaCacheManager {
    fun setPreloadStrategy(preloadStrategy: IMediaPreloadStrategy)
    fun setPlayerContainer(playerContainer: PlayerContainer)
    fun getMediaCache(playableParams: PlayableParams): PreloadEntry?
    fun createMediaCache(
            playableParams: PlayableParams,
            mediaResource: MediaResource
    ): PreloadEntry
    fun release()


    object Factory {
        // Kotlin's default lazy is synchronized, so the first getManager call builds the instance
        // and every later caller gets that same one.
        private val managerLazy = lazy<IMediaCacheManager> { MediaCacheManager() }
        fun getManager() = managerLazy.value
    }
}
