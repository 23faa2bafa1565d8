/*
 * Carries the work and video IDs for a current-work change; both may be null.
 */
package com.bilibili.player.chronos.rpc.remote.model

import androidx.annotation.Keep

@Keep
/**
 * 当前作品变化时使用的参数 class。
 */
class CurrentWorkParam {

    /**
     * 作品ID
     */
    var work_id: String? = null

    /**
     * 视频ID
     */
    var video_id: String? = null
}
