/*
 * Tracks one playback session at a time and reports it. Player events create a HeartbeatReport,
 * advance its play and pause clocks, and close it with an end heartbeat and a history update.
 * startTracking or initReportContext create the report only when none exists and send a start
 * heartbeat. Later events call updatePlayTime or updatePauseTime, which add the time since
 * sessionTime to one clock and then move sessionTime to now. onQualitySelected finishes the
 * session and clears the report, so the next start opens a new one.
 */
package app.core

import android.os.SystemClock
import android.util.Log
import com.bilibili.api.base.Empty
import com.bilibili.body.ClickReportParams
import com.bilibili.body.HeartbeatParams
import com.bilibili.body.HistoryProgressParams
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.danmaku.android.log.BLog

class HeartBeatTracker : PlayerEventListener {
    private lateinit var mPlayerContainer: PlayerContainer
    /**
     * bindFetcher must run before any event that calls fetch(), or this lateinit access throws.
     */
    private lateinit var mCommonParamsFetcher: CommonParamsFetcher
    /**
     * The open session. Null means nothing is tracked: the update methods then do nothing, and a
     * start creates a new report.
     */
    private var reportContext: HeartbeatReport? = null
    /**
     * Picks the clock in updateTime. onCompletion sets it true and onPrepared sets it false.
     */
    private var playing = false
    /**
     * Multiplier for actualPlayedTime. onSpeedChanged stores the new value only after the elapsed
     * span has been credited at the old one.
     */
    private var playbackSpeed = 1.0f
    /**
     * Set from commonParams.trace on each start. It decides whether played time goes to
     * listPlayTime or to detailPlayTime.
     */
    private var playStarted = false
    private var disabled =false


    companion object {
        private const val TAG = "HeartBeatTracker"

        private val emptyBytes = byteArrayOf()

        // The key and iv came without their bytes, and SecretKeySpec refuses an empty key: built
        // only if used (nothing uses them), so the class still loads.
        private val aesKeySpec by lazy { SecretKeySpec(emptyBytes,"AES") }

        private val ivSpec by lazy { IvParameterSpec(emptyBytes) }

        /**
         * Runs once, when the companion is first initialised. The dispatcher is set up before it
         * is started.
         */
        init {
            ReportDispatcher.setup()
            ReportDispatcher.start()
        }

        fun elapsedRealtimeMillis(): Long {
            return SystemClock.elapsedRealtime()
        }

        /**
         * Thin wrappers that hand the report to ReportDispatcher. Both callers run them through
         * postDelayed(3).
         */
        private fun HeartbeatReport.pausePlaybackRecording() {
            ReportDispatcher.pause(this)
        }

        private fun HeartbeatReport.resumePlaybackRecording() {
            ReportDispatcher.resume(this)
        }

    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    override fun bindFetcher(fetcher: CommonParamsFetcher) {
        this.mCommonParamsFetcher = fetcher
    }

    override fun onSeekPosition(currentPosition: Int) {
        if (disabled) return
        // Records the new position and closes the current span on whichever clock is running.
        BLog.i(TAG, "notifyVideoSeekStart")
        reportContext?.let { reportContext ->
            reportContext.updateProgress(currentPosition)
            updateTime()
        }
    }

    override fun onQualitySwitching(qualityId: Int, currentPosition: Int) {
        if (disabled) return
        BLog.i(TAG, "notifyActivityPause")
        // If the fetcher returns null the event is skipped. The report gets the new quality and
        // position, its span is closed, and recording is paused after a delay.
        val commonParams = mCommonParamsFetcher.fetch() ?: return
        reportContext?.let { context ->
            context.applyPlayerState(commonParams,qualityId,currentPosition)
            updateTime()
            postDelayed(3) { context.pausePlaybackRecording() }
        }
    }

    fun reportHeartbeatStart() {
        // Precondition: reportContext is set. Both callers assign it immediately before calling
        // this.
        val params = buildHeartbeatParams(reportContext!!, true)
        PlayerReportApi().sendHeartbeat(params).enqueue(HeartbeatStartCallback())
        BLog.i(TAG, "report heartbeat start, params:$params")
    }

    fun reportClick(commonParams: Video.VideoMeta) {
        val currentTime = System.currentTimeMillis()
        // -1 marks that no run time has been stored yet, so only the first click after that
        // records the time.
        if (LastRunTracker.instance.lastRunTime == -1L) {
            LastRunTracker.instance.setLastRunTime(currentTime)
        }

        val params = ClickReportParams(
            commonParams.title,
            currentTime,
            commonParams.referer,
            commonParams.scene,
            commonParams.region,
            commonParams.tag,
            commonParams.category,
            commonParams.rank
        )
        val api = PlayerReportApi()
        api.reportClick(params).enqueue(ClickReportCallback())
    }

    fun reportHeartbeatEnd() {
        // The end callback receives reportContext.copy(), taken before reportContext is set to
        // null. A successful response then resumes the dispatcher with that value.
        reportContext?.let { reportContext ->
            val heartbeatParams = buildHeartbeatParams(reportContext, false)
            val context = reportContext.copy()
            val api = PlayerReportApi()
            api.sendHeartbeat(heartbeatParams)
                .enqueue(HeartbeatEndCallback(context))
            BLog.i(TAG, "report heartbeat end, params:$heartbeatParams")
            this.reportContext = null
        }
    }

    /**
     * A start heartbeat sends zero for every time and progress field. An end heartbeat turns the
     * millisecond totals into whole seconds: a totalTime of 65_400 sends 65.
     */
    fun buildHeartbeatParams(
        reportContext: HeartbeatReport,
        start: Boolean
    ) = HeartbeatParams(
        reportContext.aid,
        reportContext.sid,
        reportContext.epid,
        reportContext.type,
        reportContext.subType,
        reportContext.quality,
        if (start)0 else reportContext.totalTime / 1000L,
        if (start) 0 else reportContext.pausedTime / 1000L,
        if (start)0 else reportContext.playedTime / 1000L,
        reportContext.videoDuration,
        if (start) 0 else reportContext.lastPlayProgressTime,
        if (start) 0 else reportContext.maxPlayProgressTime,
        reportContext.fromSpmid,
        reportContext.spmid,
        reportContext.userStatus
    )

    fun finishTracking() {
        val reportContext = reportContext ?: return
        val fromSpmid = reportContext.fromSpmid
        // A non-empty fromSpmid that differs from spmid sets autoPlay to 0 before the end
        // heartbeat is built.
        if (!fromSpmid.isNullOrEmpty() && fromSpmid != reportContext.spmid) {
            reportContext.autoPlay = 0
        }

        reportHeartbeatEnd()
        this.reportContext = null
    }

    override fun onCompletion() {
        if (disabled) return
        BLog.i(TAG, "notifyVideoPlay")
        // Sets playing and then credits the span that ends now to paused time.
        if (this.reportContext != null) {
            this.playing = true
            updatePauseTime()
        }
    }

    fun updateTime() {
        if (this.playing) {
            updatePlayTime()
        } else {
            updatePauseTime()
        }
    }

    fun updatePlayTime() {
        this.reportContext?.let { reportContext ->
            val currentTime = elapsedRealtimeMillis()
            // Example: with sessionTime 10_000 and now 12_000, delta is 2000. At speed 1.5,
            // playedTime grows by 2000 and actualPlayedTime by 3000 (the float product is
            // truncated to a long).
            val delta = currentTime - reportContext.sessionTime
            reportContext.playedTime = reportContext.playedTime + delta
            reportContext.actualPlayedTime = reportContext.actualPlayedTime + (delta.toFloat() * this.playbackSpeed).toLong()
            reportContext.sessionTime = currentTime
            BLog.i(
                TAG,
                "calculatePlayTime, played_time:${reportContext.playedTime}, actual_played_time:${reportContext.actualPlayedTime}, last_action:${reportContext.sessionTime}"
            )
            // When playStarted is true, listPlayTime follows the whole played time. Otherwise
            // detailPlayTime takes the part played since listPlayTime last followed it.
            if (this.playStarted) {
                reportContext.listPlayTime = reportContext.playedTime
            } else {
                reportContext.detailPlayTime = reportContext.playedTime - reportContext.listPlayTime
            }
        }
    }

    fun updatePauseTime() {
        reportContext?.let { context ->
            val currentTime = elapsedRealtimeMillis()
            // sessionTime is moved to now so the same span is never counted twice.
            context.pausedTime = context.pausedTime + (currentTime - context.sessionTime)
            context.sessionTime = currentTime
            BLog.i(
                TAG,
                "calculatePauseTime, paused_time:${context.pausedTime}, last_action:${context.sessionTime}"
            )
        }
    }

    override fun onPrepared() {
        if (disabled) return
        BLog.i(TAG, "notifyVideoPause")
        reportContext?.let { reportContext ->
            playing = false
            updatePlayTime()
        }
    }

    override fun onBuffering(currentPosition: Int) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoBufferingEnd")
        reportContext?.let { reportContext ->
            reportContext.updateProgress(currentPosition)
            // Buffering end: the span that ends now counts as paused time.
            updatePauseTime()
        }
    }

    override fun onBufferingStart(currentPosition: Int) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoBufferingStart")
        reportContext?.let { reportContext ->
            reportContext.updateProgress(currentPosition)
            // Buffering start: the span that ends now counts as played time.
            updatePlayTime()
        }
    }

    override fun onQualityChanged(qualityId: Int, duration: Int, currentPosition: Int) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoSeekCompleted")
        val commonParams = mCommonParamsFetcher.fetch() ?: return
        // If no report exists, this creates one and sends a start heartbeat, with no click report.
        // The progress update and span close then run on that report.
        initReportContext(commonParams,qualityId, duration, currentPosition)
        reportContext!!.updateProgress(currentPosition)
        updateTime()
    }

    override fun onSpeedChanged(speed: Float) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoSpeedChanged")
        // updateTime runs before the speed is stored, so the span that ends now is weighted by the
        // old speed in actualPlayedTime.
        reportContext?.let {
            updateTime()
            playbackSpeed = speed
        }
    }

    override fun notifyVideoStart(
        qualityId: Int,
        duration: Int,
        currentPosition: Int,
        isNeedReportVVLog: Boolean
    ) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoStart")
        val commonParams = mCommonParamsFetcher.fetch() ?: return
        // Without isNeedReportVVLog no session is opened, but playStarted is still updated.
        if (isNeedReportVVLog) {
            startTracking(commonParams,qualityId,duration,currentPosition)
        }
        playStarted = commonParams.trace
    }

    fun startTracking(
        commonParams: Video.VideoMeta,
        qualityId: Int,
        duration: Int,
        currentPosition: Int
    ) {
        // The null check stops a second start heartbeat and a second click report while a session
        // is open.
        if (reportContext == null) {
            reportContext = HeartbeatReport.create(commonParams,qualityId,duration,currentPosition)
            reportHeartbeatStart()
            reportClick(commonParams)
        }
    }

    override fun onQualitySelected(qualityId: Int, currentPosition: Int) {
        if (disabled) return
        BLog.i(TAG, "notifyVideoEnd")
        val commonParams = mCommonParamsFetcher.fetch() ?: return
        reportContext?.let { reportContext ->
            reportContext.applyPlayerState(commonParams,qualityId,currentPosition)
            // The final span is credited before finishTracking, so it is included in the end
            // heartbeat's totals. The history report runs after the session is cleared and uses
            // only commonParams and the position.
            updateTime()
            finishTracking()
            reportHistory(commonParams, currentPosition)
        }
    }

    /**
     * The playback stopped at [currentPosition] (ms): its progress goes to the watch history
     * (type 3 with the aid for UGC, 4 with the episode id for OGV, the progress in seconds).
     */
    private fun reportHistory(commonParams: Video.VideoMeta, currentPosition: Int) {
        // An OGV referer takes its id from tag, and anything else from title. With an empty id no
        // request is sent, and a position of 95_800 ms is reported as 95.
        val ogv = commonParams.referer == HistoryProgressParams.OGV
        val id = if (ogv) commonParams.tag else commonParams.title
        if (id.isEmpty()) return
        HistoryRepository().reportProgress(HistoryProgressParams(commonParams.referer, id, currentPosition / 1000))
            .enqueue(HistoryReportCallback())
    }

    override fun onStop() {
        if (disabled) return
        BLog.i(TAG, "notifyActivityResume")
        reportContext?.let { reportContext ->
            postDelayed(3) { reportContext.resumePlaybackRecording() }
        }
    }

    override fun onCreate(bundle: PlayerBundle?) {

    }

    override fun onDestroy() {

    }

    fun initReportContext(
        commonParams: Video.VideoMeta,
        qualityId: Int,
        duration: Int,
        currentPosition: Int
    ) {
        if (reportContext == null) {
            reportContext = HeartbeatReport.create(commonParams, qualityId, duration, currentPosition)
            reportHeartbeatStart()
        }
    }

    /**
     * Logs the start heartbeat's response; a failure is ignored.
     */
    class HeartbeatStartCallback : Callback<Empty> {
        override fun onResponse(
            call: Call<Empty>,
            response: Response<Empty>
        ) {
            Log.d(
                "HeartBeatTracker",
                "response " + response + " " + response.isSuccessful() + " " + response.code() + " " + response.body()
            )
        }

        override fun onFailure(call: Call<Empty>, t: Throwable) {

        }


    }

    /**
     * Holds the value passed in by reportHeartbeatEnd. Only a successful response resumes the
     * dispatcher with it; a failure is ignored.
     */
    class HeartbeatEndCallback(private val report: HeartbeatReport) : Callback<Empty> {
        override fun onResponse(
            call: Call<Empty>,
            response: Response<Empty>
        ) {
            Log.d(
                "HeartBeatTracker",
                "response end " + response + " " + response.isSuccessful() + " " + response.code() + " " + response.body()
            )
            if (response.isSuccessful()) {
                postDelayed(3) { ReportDispatcher.resume(report) }
            }
        }

        override fun onFailure(call: Call<Empty>, t: Throwable) {

        }


    }

    /**
     * Logs the status code of the history request, or the failure.
     */
    class HistoryReportCallback : Callback<Empty> {
        override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
            BLog.i(TAG, "history progress reported: " + response.code())
        }

        override fun onFailure(call: Call<Empty>, t: Throwable) {
            BLog.w(TAG, "history progress report failed: $t")
        }
    }

        /**
         * Logs the code, message and body of the click report, or the failure.
         */
        class ClickReportCallback : Callback<Empty> {
        override fun onResponse(
            call: Call<Empty>,

            response: Response<Empty>
        ) {
            BLog.i(
                TAG, "player report click(vv): responseCode:" + response.code() + ", responseMsg:" + response.message() + ", responseBody:" + response.body()
            )
        }

        override fun onFailure(call: Call<Empty>, t: Throwable) {
            BLog.i(TAG, "player onFailure")
        }


    }


    override fun getEventScope(): ResolveResult.Success {
        return PlayerEventListener.Defaults.eventInfo(this)
    }


}
