/*
 * Builds the feedback report map: feedback type, option id, device model, OS version and network
 * type are always added, while resource stamp, aid, season and episode are added only when passed
 * non-null.
 */
package com.bilibili.body

import android.os.Build
import app.core.AppGlobals
import app.core.NetworkUtils

/**
 * 反馈上报参数
 */
class FeedbackParams(
    feedback_type: Int = TV,
    optionId: String,
    resource_stamp: String? = null,
    aid: String? = null,
    seasonId: String? = null,
    episodeId: String? = null
) :
    HashMap<String, String>() {
    init {
        this.clear()
        // TV:11;OGV:3;UGC:2
        this.put("feedback_type", feedback_type.toString())
        this.put("option_id", optionId)
        this.put("model", Build.MODEL)
        this.put("osver", Build.VERSION.RELEASE)
        // The network type comes from NetworkUtils for the application context and is sent in its
        // string form.
        this.put("network",NetworkUtils.getNetworkType(AppGlobals.getApplication()).toString())

        resource_stamp?.let { this.put("resource_stamp", it) }
        aid?.let { this.put("aid", aid) }
        seasonId?.let { this.put("season_id", it) }
        episodeId?.let { this.put("episode_id", it) }
    }

    companion object {
        const val TV = 11
        const val OGV = 3
        const val UGC = 2
    }
}
