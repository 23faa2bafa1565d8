package com.bilibili.player.chronos.rpc.remote.model

import androidx.annotation.Keep

@Keep
/**
 * The parameter class sent when the package should show the view progress of a work's video.
 */
class ViewProgressParam {

    var work_id: String? = null

    var video_id: String? = null

    /**
     * Guide lists by name ("attentions", "commandDMS"); null when none are sent.
     */
    var video_guide: HashMap<String, Any>? = null
}
