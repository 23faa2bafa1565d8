/*
 * Param has no fields, so a request carries nothing; Result returns details of the current work,
 * its video list and its uploader, every field nullable until set.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class CurrentWorkInfo {
    @Keep
    class Param

    @Keep
    class Result {
        var duration: Long? = null
        var upper_avatar: String? = null
        var upper_id: Array<String>? = null
        var upper_name: String? = null
        var video_id: String? = null
        var video_list: Array<String>? = null
        var video_title: String? = null
        var work_id: String? = null
        var work_title: String? = null
    }
}
