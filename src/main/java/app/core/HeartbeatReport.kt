/*
 * Holds one playback heartbeat record whose fields Gson writes under the snake_case names given by
 * SerializedName, and keeps its progress and timing fields current. create fills a new record from
 * video metadata, quality, duration and position, and stamps startTs from HeartBeatTracker's clock
 * and a random UUID as hash. applyPlayerState and updateProgress then refresh it during playback,
 * raising maxPlayProgressTime through updateMaxPlayProgressTime. copy produces a new record with
 * the same values, and getCacheFilePath names a file after hash under the app's external
 * heartbeat_report directory.
 */
package app.core

import com.priletix.framework.base.BiliContext
import com.google.gson.annotations.SerializedName
import java.io.File
import java.util.UUID
import tv.danmaku.android.log.BLog

class HeartbeatReport : AtomicCounter<Any>() {
    @Transient
    var sessionTime: Long = 0

    companion object {
        /**
         * aid and epid are parsed from strings and fall back to 0 when the string is null or not a
         * number; for example, a title of "abc" gives aid 0.
         */
        fun create(
            commonParams: Video.VideoMeta,
            currentQuality: Int,
            duration: Int,
            position: Int
        ): HeartbeatReport {
            val report = HeartbeatReport()
            report.startTs = HeartBeatTracker.elapsedRealtimeMillis()
            report.sessionTime = report.startTs
            // Each record gets a fresh random UUID, and copy keeps it, so a copy names the same
            // cache file.
            report.hash = UUID.randomUUID().toString()
            report.aid = commonParams.title?.toLongOrNull() ?: 0.toLong()
            report.sid = commonParams.region
            report.epid = commonParams.tag?.toLongOrNull() ?: 0.toLong()
            report.type = commonParams.referer.toString()
            report.autoPlay = commonParams.platform
            report.subType = commonParams.scene
            report.quality = currentQuality
            report.videoDuration = duration / 1000L
            report.playType = commonParams.height
            report.epidStatus = commonParams.deviceType
            report.playStatus = commonParams.width
            // Division by 1000 drops the remainder, so a position of 12345 gives 12 for both
            // lastPlayProgressTime and maxPlayProgressTime.
            val progress = position / 1000L
            report.lastPlayProgressTime = progress
            report.updateMaxPlayProgressTime(progress)
            report.fromSpmid = commonParams.category
            report.spmid = commonParams.rank
            return report
        }
    }


    @SerializedName("start_ts")
    var startTs: Long = 0

    @SerializedName("mid")
    var mid: Long = 0

    @SerializedName("aid")
    var aid: Long = 0

    @SerializedName("sid")
    var sid: String? = null

    @SerializedName("epid")
    var epid: Long = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("sub_type")
    var subType: Int = 0

    @SerializedName("quality")
    var quality: Int = 0

    @SerializedName("video_duration")
    var videoDuration: Long = 0

    @SerializedName("play_type")
    var playType: String? = null

    @SerializedName("from_spmid")
    var fromSpmid: String? = null

    @SerializedName("spmid")
    var spmid: String? = null

    @SerializedName("epid_status")
    var epidStatus: String? = null

    @SerializedName("play_status")
    var playStatus: String? = null

    @SerializedName("user_status")
    var userStatus: String? = null

    @SerializedName("last_play_progress_time")
    var lastPlayProgressTime: Long = 0

    @SerializedName("max_play_progress_time")
    var maxPlayProgressTime: Long = 0

    @SerializedName("total_time")
    var totalTime: Long = 0

    @SerializedName("paused_time")
    var pausedTime: Long = 0

    @SerializedName("played_time")
    var playedTime: Long = 0

    @SerializedName("actual_played_time")
    var actualPlayedTime: Long = 0

    @SerializedName("auto_play")
    var autoPlay: Int = 0

    @SerializedName("list_play_time")
    var listPlayTime: Long = 0

    @SerializedName("detail_play_time")
    var detailPlayTime: Long = 0

    @SerializedName("hash")
    var hash: String? = null

    fun copy(): HeartbeatReport {
        val report = HeartbeatReport()
        report.startTs = this.startTs
        report.mid = this.mid
        report.aid = this.aid
        report.sid = this.sid
        report.epid = this.epid
        report.type = this.type
        report.subType = this.subType
        report.quality = this.quality
        report.videoDuration = this.videoDuration
        report.playType = this.playType
        report.fromSpmid = this.fromSpmid
        report.spmid = this.spmid
        report.epidStatus = this.epidStatus
        report.playStatus = this.playStatus
        report.userStatus = this.userStatus
        report.lastPlayProgressTime = this.lastPlayProgressTime
        // This goes through updateMaxPlayProgressTime on a new record whose maximum is 0, so only
        // a positive source value is carried over and a negative one leaves 0.
        report.updateMaxPlayProgressTime(this.maxPlayProgressTime)
        report.totalTime = this.totalTime
        report.pausedTime = this.pausedTime
        report.playedTime = this.playedTime
        report.actualPlayedTime = this.actualPlayedTime
        report.autoPlay = this.autoPlay
        report.listPlayTime = this.listPlayTime
        report.detailPlayTime = this.detailPlayTime
        report.sessionTime = this.sessionTime
        report.hash = this.hash
        return report
    }

    /**
     * Returns null when the application or its external files directory is unavailable, or when a
     * NullPointerException is thrown; a null hash is appended as the text null.
     */
    fun getCacheFilePath():String? {
        try {
            val externalFilesDir = BiliContext.application?.getExternalFilesDir("heartbeat_report")
            var value: String? = null
            if (externalFilesDir != null) {
                val stringBuilder = StringBuilder().apply {
                    append(externalFilesDir.absolutePath)
                    append(File.separator)
                    append(hash)
                }
                value = stringBuilder.toString()
            }
            return value
        } catch (nPE: NullPointerException) {
            BLog.e("ReportContext", "Get cache file path failed!")
            return null
        }
    }

    /**
     * Changes nothing when BiliContext.application is null; otherwise it refreshes the metadata
     * fields and, through updateProgress, the progress values and totalTime.
     */
    fun applyPlayerState(commonParams: Video.VideoMeta, currentQuality: Int, position: Int) {
        BiliContext.application?.let { app ->
            this.autoPlay = commonParams.platform
            this.quality = currentQuality
            this.updateProgress(position)
            this.fromSpmid = commonParams.category
            this.spmid = commonParams.rank
        }
    }

    /**
     * Example: with startTs 1000, a clock reading of 6000 and a position of 7500,
     * lastPlayProgressTime becomes 7 and totalTime becomes 5000, and the maximum rises to 7 only
     * if it was lower.
     */
    fun updateProgress(position: Int) {
        this.lastPlayProgressTime = (position / 1000L)
        this.updateMaxPlayProgressTime(this.lastPlayProgressTime)
        this.totalTime = (HeartBeatTracker.elapsedRealtimeMillis() - this.startTs)
    }

    fun updateMaxPlayProgressTime(progress: Long) {
        // Keeps the largest progress seen: with a maximum of 30, a progress of 20 leaves 30, while
        // 45 replaces it.
        if (progress > maxPlayProgressTime) {
            this.maxPlayProgressTime = progress
        }
    }


}
