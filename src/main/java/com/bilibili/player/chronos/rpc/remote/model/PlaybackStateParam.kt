/*
 * Carries playback time, rate and an error map for a playback state change; all are nullable.
 */
package com.bilibili.player.chronos.rpc.remote.model

import androidx.annotation.Keep

@Keep
/**
 * 播放状态变化时使用的参数 class。
 */
class PlaybackStateParam {

    var current_time: Long? = null

    var playback_rate: Float? = null

    var error: Map<String, Int>? = null
}
