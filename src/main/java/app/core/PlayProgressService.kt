/*
 * Sends playback position and duration to progress callbacks once a second, from a self-reposting
 * ticker on HandlerThreads, and also on each watched state change of the player core.
 * setPlayerContainer must supply the core service before onCreate, because startTicking registers
 * the state listener through it. onDestroy removes both the pending tick and the listener.
 */
package app.core

import java.lang.ref.WeakReference
import java.util.LinkedList
import tv.danmaku.android.log.BLog

class PlayProgressService : ProgressLayer, StateListener {
    private var player: PlayerCoreService? = null
    /**
     * The ticker holds the service only weakly, so a pending post does not keep it alive; once the
     * service is collected, the ticker stops reposting.
     */
    private val ticker = ProgressTicker(WeakReference(this))

    private var running = false
    /**
     * Callbacks are walked with forEachElement on each report.
     */
    private val listeners: DeferredCollections.DeferredList<ProgressCallback> =
        DeferredCollections.deferList(LinkedList())

    private fun reportProgress() {
        val coreService = player
        if (coreService != null) {
            val currentPosition = coreService.getCurrentPosition()
            val duration = coreService.getDuration()
            BLog.i(
                "PlayProgressService",
                "currentPosition $currentPosition duration $duration"
            )
            // Reports with a negative position or a duration of zero or less are logged but not
            // sent, so duration 0 notifies nobody.
            if (currentPosition >= 0 && duration > 0) {
                listeners.forEachElement {
                    notifyProgress(
                        currentPosition,
                        duration,
                        it
                    )
                }
            }
        }
    }


    override fun onCreate(bundle: PlayerBundle?) {
        startTicking()
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.player = playerContainer.playerCoreService
    }

    private fun startTicking() {
        // The running flag keeps a second onCreate from starting a second chain of ticks.
        if (running) return
        running = true
        player?.addStateListener(this, 3, 4)
        // The first tick comes after 1000; removeCallbacks must use the same first argument 0 and
        // the same ticker instance to cancel it.
        HandlerThreads.postDelayed(0, ticker, 1000L)
    }

    override fun onDestroy() {
        stopTicking()
    }

    override fun onStateChanged(state: Int) {
        reportProgress()
    }

    private fun stopTicking() {

        HandlerThreads.removeCallbacks(0, ticker)
        player?.removeStateListener(this)
        running = false
    }


    /**
     * Each run reports once and posts itself again, so ticks keep coming until stopTicking removes
     * them or the service is gone.
     */
    class ProgressTicker(val wrService: WeakReference<PlayProgressService>) : Runnable {

        override fun run() {
            val playProgressService = this.wrService.get()
            if (playProgressService != null) {
                playProgressService.reportProgress()
                HandlerThreads.postDelayed(0, this, 1000L)
            }
        }

    }

    companion object {
        @JvmStatic
        private fun notifyProgress(position: Int, duration: Int, callback: ProgressCallback) {
            callback.onProgress(position.toLong(), duration.toLong())
        }
    }
}
