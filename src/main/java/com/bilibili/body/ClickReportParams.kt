/*
 * Builds the query map for reporting a click: common device and app fields first, then the click's
 * own ids, types and times, all added through a pair-wise helper.
 */
package com.bilibili.body

import android.os.Build
import app.core.AppEnv
import app.core.AppGlobals

/**
 * 点击事件上报参数
 * @param stime long  点击事件时间
 */
class ClickReportParams(aid: String, stime: Long, type: Int, subType:Int, season_id: String, epid: String, fromSpmid: String, spmid: String) :
    HashMap<String, String>() {
    init {
        putParams("access_key", "")
        putParams("build", AppEnv.getBuild().toString())
        putParams("mobi_app", AppEnv.getMobiApp())
        putParams("platform", AppGlobals.config.platform)
        putParams("device", Build.DEVICE)
        putParams("s_locale", AppEnv.getLocale())
        putParams("timezone", AppEnv.getTimezone())
        // Request timestamp in milliseconds, taken when the map is built and kept apart from the
        // caller's stime.
        putParams("ts", System.currentTimeMillis().toString())

        putParams("type", type.toString())
        putParams("aid", aid)
        putParams("season_id", season_id)
        putParams("episode_id", epid)
        putParams("sub_type", subType.toString())
        putParams("stime", stime.toString())
        putParams("spmid", spmid)
        putParams("from_spmid", fromSpmid)
    }
    /**
     * Takes alternating keys and values; require throws IllegalArgumentException on an empty or
     * odd-length list, and a pair with a null key or value is skipped, so putParams("a", "1", "b",
     * null) stores only a.
     */
    private fun putParams(vararg params: String?) {
        require(params.isNotEmpty() && params.size % 2 == 0)
        var i = 0
        while (i < params.size) {
            params[i]?.let { p1 -> params[i + 1]?.let { p2 -> super.put(p1, p2) } }
            i += 2
        }
    }
}
