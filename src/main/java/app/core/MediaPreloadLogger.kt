/*
 * Tracks media preloads by writing each start and abandon event as one info log line under a fixed
 * tag. The line carries offset, player, hit, reason and strategy values taken from the params. For
 * example, index 2, preloaded true and EXPIRED give player=ijk, hit=true and reason=expired.
 */
package app.core

import com.bilibili.player.cache.IMediaPreloadTracker
import tv.danmaku.android.log.BLog

class MediaPreloadLogger : IMediaPreloadTracker {

    companion object {
        private const val TAG = "MediaPreloadTracker"
    }

    private fun logEvent(event: String, params: IMediaPreloadTracker.PreloadParams) {
        val data = mapOf(
            "offset" to "${params.offset}",
            "player" to sourceName(params.index),
            "hit" to "${params.preloaded}",
            "reason" to abandonReasonName(params.abandonReason),
            "strategy" to "${1}"
        )
        BLog.i(TAG, "event: $event, data: $data")
    }

    override fun onPreloadStart(params: IMediaPreloadTracker.PreloadParams) {
        logEvent("ott.tracker.preload.start", params)
    }

    override fun onPreloadAbandon(params: IMediaPreloadTracker.PreloadParams) {
        logEvent("ott.tracker.preload.abandon", params)
    }

    private fun sourceName(type: Int): String {
        return when (type) {
            // Only index 1 maps to sys; every other index is logged as ijk.
            1 -> "sys"
            else -> "ijk"
        }
    }

    private fun abandonReasonName(reason: IMediaPreloadTracker.AbandonReason): String {
        return when (reason) {
            IMediaPreloadTracker.AbandonReason.EXPIRED -> "expired"
            IMediaPreloadTracker.AbandonReason.OUT_OF_RANGE -> "out_of_range"
            else -> "none"
        }
    }
}
