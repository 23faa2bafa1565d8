/*
 * One danmaku report: its text content, timing values, an integer type and an id, all nullable.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class ReportDanmakuParam {
    var content: String? = null
    var appearance_time: Long? = null
    var duration: Long? = null
    var type: Int? = null
    var danmaku_id: String? = null
}
