/*
 * Declares callbacks for reporting when preloading starts or is abandoned. Each report carries a
 * mutable PreloadParams whose offset starts at -1 and whose reason starts at NONE, and Factory
 * shares one lazily created MediaPreloadLogger.
 */
package com.bilibili.player.cache

import app.core.MediaPreloadLogger

interface IMediaPreloadTracker {

    fun onPreloadStart(params: PreloadParams)
    fun onPreloadAbandon(params: PreloadParams)

    class PreloadParams {
        var preloaded = false
        var index = 0
        var offset = -1
        var abandonReason: AbandonReason = AbandonReason.NONE
    }

    enum class AbandonReason {
        NONE,
        EXPIRED,
        OUT_OF_RANGE;
    }

    object Factory {
        private val trackerLazy = lazy<IMediaPreloadTracker> { MediaPreloadLogger() }
        fun getTracker() = trackerLazy.value
    }
}
