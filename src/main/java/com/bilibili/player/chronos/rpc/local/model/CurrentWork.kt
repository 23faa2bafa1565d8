/*
 * Param and Result carry the same pair of nullable video and work ids, so a reply mirrors the
 * request's shape.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class CurrentWork {
    @Keep
    class Param {
        var video_id: String? = null
        var work_id: String? = null
    }
    @Keep
    class Result {
        var video_id: String? = null
        var work_id: String? = null
    }
}
