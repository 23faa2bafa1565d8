/*
 * Listener for player events that is fed playback, buffering, seek, quality and speed changes.
 * bindFetcher supplies a CommonParamsFetcher.
 */
package app.core

interface PlayerEventListener : CapabilityProvider {
    fun bindFetcher(fetcher: CommonParamsFetcher)
    /**
     * Reporting defaults to on, so callers must pass false to skip it.
     */
    fun notifyVideoStart(qualityId: Int, duration: Int, currentPosition: Int, isNeedReportVVLog: Boolean = true)
    fun onBuffering(currentPosition: Int)
    fun onBufferingStart(currentPosition: Int)
    /**
     * Events with empty bodies are optional for implementers.
     */
    fun onBufferingEnd() {}
    fun onPlayStarted() {}
    fun onPlayPaused() {}
    fun onCompletion()
    fun onPrepared()
    fun onQualityChanged(qualityId: Int, duration: Int, currentPosition: Int)
    fun onQualitySelected(qualityId: Int, currentPosition: Int)
    fun onQualitySwitching(qualityId: Int, currentPosition: Int)
    fun onSeekComplete(currentPosition: Int) {}
    fun onSeekPosition(currentPosition: Int)
    fun onSpeedChanged(speed: Float)
    fun onStop()

    /** How the player keeps this service: see [ResolveResult.Success]. */
    fun getEventScope(): ResolveResult.Success = Defaults.eventInfo(this)

    /**
     * Keeps the default scope as a static helper, so an override of getEventScope can still reuse
     * it.
     */
    object Defaults {
        /** A report listener lives as long as the player (persistent). */
        @JvmStatic
        fun eventInfo(listener: PlayerEventListener): ResolveResult.Success =
            ResolveResult.Success(listener.javaClass, true)
    }
}
