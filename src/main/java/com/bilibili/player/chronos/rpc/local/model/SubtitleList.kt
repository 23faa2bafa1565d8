/*
 * One subtitle track named by work, video and subtitle ids plus a URL, with its cues as a list of
 * Param entries holding text and timing.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class SubtitleList {
    var work_id: String? = null
    var video_id: String? = null
    var subtitle_id: String? = null
    var subtitle_url: String? = null

    var subtitle_list: List<Param>? = null

    @Keep
    class Param {
        var content: String? = null
        var appearance_time: Long? = null
        var duration: Long?   = null

        override fun toString(): String {
            return "Param(content=$content, appearance_time=$appearance_time, duration=$duration)"
        }

    }

    /**
     * subtitle_list prints through List's own toString, which calls each Param.toString, so the
     * cue fields appear inline.
     */
    override fun toString(): String {
        return "SubtitleList(work_id=$work_id, video_id=$video_id, subtitle_id=$subtitle_id, subtitle_url=$subtitle_url, subtitle_list=$subtitle_list)"
    }


}
