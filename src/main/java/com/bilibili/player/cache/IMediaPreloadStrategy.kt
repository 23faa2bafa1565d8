/*
 * The level, anchor, preloadAround and preloadDelay values describe a preload policy using the
 * nested enums. getPlayableAt maps the current play index and an offset to an optional playable
 * paired with an Int, and getPreloadItem returns an optional resolver provider for a given
 * playable.
 */
package com.bilibili.player.cache

import app.core.MediaResourceResolverProvider
import app.core.Video.PlayableParams

interface IMediaPreloadStrategy {
    val level: PreloadLevel
    val anchor: PreloadAnchor
    val preloadAround: PreloadAround
    val preloadDelay: Long
    fun getPlayableAt(currentPlayIndex: Int, offset: Int): Pair<PlayableParams?, Int>
    fun getPreloadItem(playableParams: PlayableParams): MediaResourceResolverProvider?

    enum class PreloadLevel {
        LEVEL_NONE,
        LEVEL_PLAY_URL,
        LEVEL_MEDIA_ITEM
    }

    enum class PreloadAnchor {
        ANCHOR_FIRST_FRAME,
        ANCHOR_PLAYABLE_TIME,
        ANCHOR_MEDIA_END,
        ANCHOR_NOW
    }

    enum class PreloadAround {
        PA_CURRENT,
        PA_FORWARD_ONE,
        PA_FORWARD_TWO,
        PA_AROUND_TWO,
        PA_AROUND_THREE,
        PA_AROUND_FOUR
    }
}
