/*
 * Builds the playback heartbeat report map from the player's ids, quality and time counters. Its
 * stime is shared through LastRunTracker: the first map built stores the current time, and later
 * maps reuse that stored value. Every value goes through a pair-wise helper that drops any pair
 * whose value is null.
 */
package com.bilibili.body

import app.core.LanguageUtil
import app.core.LastRunTracker
import com.priletix.framework.base.BiliContext

class HeartbeatParams(avid: Long, season_id: String?, epid:Long,type:String?,subType:Int,quality:Int,totalTime:Long,pausedTime:Long,playedTime:Long,videoDuration:Long,lastPlayProgressTime:Long,maxPlayProgressTime:Long,fromSpmid:String?,spmid:String?,userStatus: String?) : HashMap<String, String>() {
    init {
        // Reuse the stored time if one exists, otherwise store the current time
        var stime = System.currentTimeMillis()
        val lastRunTime = LastRunTracker.getInstance().getLastRunTime()
        // -1 means no time is stored yet; for example, a map built at 1000 ms stores and sends
        // 1000, and one built later at 5000 ms still sends 1000.
        if (lastRunTime == -1L) {
            LastRunTracker.getInstance().setLastRunTime(stime)
        } else {
            stime = lastRunTime
        }

        // user_status, type, season_id, spmid, lang and from_spmid may be null, and are then left
        // out of the map.
        putParams("user_status", userStatus)
        putParams("type", type)
        putParams("aid", avid.toString())
        putParams("season_id", season_id)
        putParams("episode_id", epid.toString())
        putParams("sub_type", subType.toString())
        putParams("quality", quality.toString())
        putParams("total_time", totalTime.toString())
        putParams("paused_time", pausedTime.toString())
        putParams("played_time", playedTime.toString())
        putParams("video_duration", videoDuration.toString())
        putParams("last_play_progress_time", lastPlayProgressTime.toString())
        putParams("max_play_progress_time", maxPlayProgressTime.toString())
        putParams("spmid", spmid)
        putParams("lang", LanguageUtil.getLanguageSetting(BiliContext.getApplication()))
        putParams("from_spmid", fromSpmid)
        putParams("stime", stime.toString())
    }

    /**
     * Same pairing rule as in ClickReportParams: require rejects an empty or odd-length list, and
     * a null key or value skips its pair.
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
