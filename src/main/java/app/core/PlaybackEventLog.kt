/*
 * Logs each playback event the player core reports as one info line under the tag
 * PlaybackEventLog. Every event goes through log(), which asks the bound fetcher for the current
 * report parameters on each call and appends them in parentheses. A fetcher set by bindFetcher
 * stays until onDestroy drops it. Before binding or after destroy, lines carry only the event
 * text. setPlayerContainer and onCreate do nothing, so no setup order is needed.
 */
package app.core

import tv.danmaku.android.log.BLog

/**
 * The player's report board (PlayerContainer.reportBoard) while the heartbeat reporter
 * (HeartBeatTracker) is not in the build: it writes each playback event the core reports to the
 * log, with the player's common report parameters when a fetcher is bound.
 */
class PlaybackEventLog : PlayerEventListener {
    /**
     * Null until bindFetcher and again after onDestroy. log() reads it on every event, so a
     * rebound fetcher is used from the next event on.
     */
    private var fetcher: CommonParamsFetcher? = null

    override fun setPlayerContainer(playerContainer: PlayerContainer) = Unit

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        fetcher = null
    }

    override fun bindFetcher(fetcher: CommonParamsFetcher) {
        this.fetcher = fetcher
    }

    override fun notifyVideoStart(qualityId: Int, duration: Int, currentPosition: Int, isNeedReportVVLog: Boolean) =
        log("video start: quality=$qualityId duration=$duration position=$currentPosition vv=$isNeedReportVVLog")

    override fun onBuffering(currentPosition: Int) = log("buffering at $currentPosition")

    override fun onBufferingStart(currentPosition: Int) = log("buffering start at $currentPosition")

    override fun onBufferingEnd() = log("buffering end")

    override fun onPlayStarted() = log("play started")

    override fun onPlayPaused() = log("play paused")

    override fun onCompletion() = log("completion")

    override fun onPrepared() = log("prepared")

    override fun onQualityChanged(qualityId: Int, duration: Int, currentPosition: Int) =
        log("quality changed: $qualityId at $currentPosition/$duration")

    override fun onQualitySelected(qualityId: Int, currentPosition: Int) = log("quality selected: $qualityId at $currentPosition")

    override fun onQualitySwitching(qualityId: Int, currentPosition: Int) = log("quality switching: $qualityId at $currentPosition")

    override fun onSeekComplete(currentPosition: Int) = log("seek complete at $currentPosition")

    override fun onSeekPosition(currentPosition: Int) = log("seek from $currentPosition")

    override fun onSpeedChanged(speed: Float) = log("speed $speed")

    override fun onStop() = log("stop")

    private fun log(message: String) {
        // fetch() runs per event, so the parameters match the playable at that moment. A null
        // result, such as PlayableReportParams with no current playable, leaves the message bare.
        val meta = fetcher?.fetch()
        BLog.i(TAG, if (meta == null) message else "$message ($meta)")
    }

    companion object {
        private const val TAG = "PlaybackEventLog"
    }
}
