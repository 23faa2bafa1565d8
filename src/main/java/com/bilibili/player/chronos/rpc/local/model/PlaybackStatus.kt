/*
 * Param and Result share the same shape, a nullable playback position and rate, so either side can
 * leave a value null when it has none.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class PlaybackStatus {
    @Keep
    class Param {
        var current_time: Long? = null
        var playback_rate: Float? = null
    }

    @Keep
    class Result {
        var current_time: Long? = null
        var playback_rate: Float? = null
    }
}
