/*
 * Recovers from playback errors by retrying the current item and, after repeated failures,
 * stepping through playback engines. The first three non-ignored errors (errorCount 0 to 2) retry
 * the same engine, forcing H.264 for extra 10111. Later or ignored errors pick the next untried
 * engine from attempted, apply it through item params and retry. onItemChanged resets the attempts
 * and applies the preferred or orientation-forced engine; a resume event reapplies the type from
 * playerTypeProvider, and playback start clears the counters. setPlayerContainer must run before
 * onCreate, because every callback reads the lateinit container.
 */
package app.core

import android.util.SparseArray
import com.bilibili.player.params.DisplayOrientation
import com.bilibili.player.service.LifecycleState
import tv.danmaku.android.log.BLog

class SwitchService : PlayerService {
    private lateinit var mPlayerContainer: PlayerContainer

    /**
     * Set by the first engine switch and never cleared in this class; while true,
     * playerTypeProvider reports lastEngine instead of the device preference.
     */
    private var switching = false
    private var errorCount = 0
    private var retryCount = 0
    private var pendingTask: PanelEntry? = null
    /**
     * An engine index from 0 to 2, as used as a key in attempted, not a player type code.
     */
    private var selectedEngine = 0
    /**
     * Keys 0, 1 and 2 are engine indices, and true means already tried; SparseArray keeps keys
     * sorted, so valueAt order follows index order.
     */
    private val attempted = SparseArray<Boolean>(3)
    /**
     * The player type (1 or 2) set by selectNextEngine; -1 until the first switch.
     */
    private var lastEngine = -1
    /**
     * A player type code of 1, 2 or 3, or -1 when unset or after every engine failed; it is saved
     * to settings in onDestroy.
     */
    private var liveVideoPlayType = -1
    /**
     * Matched as "what_extra" strings by isIgnoredError; a match skips the same-engine retries and
     * goes straight to switching.
     */
    private val ignoredErrors = arrayOf("40400_3", "-110_-2002")

    private val playerListener: PlayerStateAdapter = object : PlayerStateAdapter {
        override fun onStateChanged(state: Int) {
            // State 2 cancels any queued retry and releases pendingTask.
            if (state == 2) {
                releasePendingTask()
                HandlerThreads.remove(0, retryRunnable)
            }
        }

        override fun onError(player: MediaPlayer2?, what: Int, extra: Int) {
            BLog.d("SwitchService", "onPlayerError(), what=$what, extra=$extra, count=$errorCount")
            val editor = mPlayerContainer.playerCoreService.getItemParamsEditor()
            // Example: errors arriving with errorCount 0, 1 and 2 retry the same engine; the
            // fourth error, or any ignored code, moves to selectNextEngine.
            if (errorCount <= 2 && !isIgnoredError(what, extra)) {
                if (extra == 10111) {
                    editor.setForceH264(true)
                    mPlayerContainer.playerCoreService.setItemParams(editor.build())
                }
                errorCount++
                scheduleRetry()
                BLog.i("SwitchService", "player error: " + what + ", reload")
            } else {
                // switching becomes true even when no engine is left.
                val nextType = selectNextEngine(editor)
                switching = true
                // -1 means all three indices were tried. No retry is scheduled, the counters
                // reset, and liveVideoPlayType becomes -1, so onItemChanged recomputes the
                // preference.
                if (nextType != -1) {
                    val params: ItemParams = editor.build()
                    mPlayerContainer.playerCoreService.setItemParams(params)
                    scheduleRetry()
                    errorCount = 0
                } else {
                    BLog.w("SwitchService", "retry failed...")
                    errorCount = 0
                    retryCount = 0
                }
                liveVideoPlayType = nextType
            }
        }
    }

    private val lifecycleObserver: LifecycleObserver2 = object : LifecycleObserver2 {
        override fun onLifecycleChanged(state: LifecycleState) {
            if (state != LifecycleState.ACTIVITY_RESUME) {
                return
            }
            val editor = mPlayerContainer.playerCoreService.getItemParamsEditor()
            // Types 2 and 3 both apply type 2 with hardware decoding, and type 1 applies type 1.
            // Any other value, such as -1 after switching with no engine left, leaves the params
            // untouched.
            val playerType = playerTypeProvider.getCount()
            when (playerType) {
                2, 3 -> {
                    editor.setEnableHWCodex(true)
                    editor.setPlayerType(2)
                }
                1 -> editor.setPlayerType(1)
                else -> return
            }
            liveVideoPlayType = playerType
            mPlayerContainer.playerCoreService.setItemParams(editor.build())
        }
    }

    private val stateObserver: PlayStateObserver = object : PlayStateObserver {
        override fun onStart() {
            super.onStart()
            // A successful start gives the next error a fresh set of three same-engine retries.
            errorCount = 0
            retryCount = 0
        }
    }

    private val playerTypeProvider: ItemCounter = object : ItemCounter {
        override fun getCount(): Int {
            val playableParams = mPlayerContainer.layoutManager.getCurrentPlayableParamsV2()
            if (playableParams is PlayerInfo) {
                playableParams.getPlaybackExtra()
            }
            if (switching) {
                return lastEngine
            }
            return getPreferredEngine()
        }
    }

    private val retryRunnable: Runnable = Runnable { resumeVideoPlayer() }

    fun onItemChanged(item: PlaylistItem) {
        // Only -1 after engines ran out, since onCreate already set the preference.
        if (liveVideoPlayType == -1) {
            liveVideoPlayType = getPreferredEngine()
        }
        // With no current video it returns before the attempts are reset.
        val video = mPlayerContainer.layoutManager.getVideo() ?: return
        val dataSource: VideoSource? = mPlayerContainer.getPlayParamsHolder().listener
        val playableParams = dataSource?.toPlayable(video, item.mediaId)
        // Vertical videos always start on player type 3.
        if (playableParams is PlayerInfo && playableParams.player.orientation == DisplayOrientation.VERTICAL) {
            liveVideoPlayType = 3
        }
        // clear followed by resetAttempts leaves exactly keys 0 to 2 set to false, so
        // selectNextEngine walks them in order.
        attempted.clear()
        resetAttempts()
        applyEngineSelection()
    }

    private fun applyEngineSelection() {
        val editor = mPlayerContainer.playerCoreService.getItemParamsEditor()
        // Type 1 keeps type 1; 2, 3 and any other value become type 2, and hardware decoding is
        // enabled in every case.
        if (liveVideoPlayType == 1) {
            editor.setPlayerType(1)
        } else {
            editor.setPlayerType(2)
        }
        selectedEngine = toEngineIndex(liveVideoPlayType)
        val i = selectedEngine
        // Marks the starting engine as tried so switching skips it. Example: type 3 gives index 1,
        // so the first switch goes to index 0 and the next to index 2.
        attempted.put(i, true)
        editor.setEnableHWCodex(true)
        mPlayerContainer.playerCoreService.setItemParams(editor.build())
    }

    private fun releasePendingTask() {
        // The field is cleared before unbinding, so the task is released at most once.
        val pendant = pendingTask ?: return
        pendingTask = null
        if (pendant.isVisible()) {
            mPlayerContainer.lifecycle.unbindToken(pendant)
        }
    }

    private fun resetAttempts() {
        attempted.put(0, false)
        attempted.put(1, false)
        attempted.put(2, false)
    }

    private fun scheduleRetry() {
        val delay = getRetryDelay()
        BLog.d("SwitchService", "retry after $delay ms")
        // getRetryDelay returns 0, so the retry runs at once on the calling thread; the delayed
        // branch would drop any queued retry before posting a new one.
        if (delay > 0) {
            HandlerThreads.remove(0, retryRunnable)
            HandlerThreads.postDelayed(0, retryRunnable, delay)
        } else {
            retryRunnable.run()
        }
        retryCount++
    }

    // Takes the first untried engine in order: ijk hardware, ijk software, system player.
    private fun selectNextEngine(item: ItemParams.Builder): Int {
        // Returns a player type code: index 0 gives 2 with hardware decoding, index 1 gives 3
        // (type 2, software decoding), index 2 gives 1, and -1 once every index is tried.
        for (index in 0 until attempted.size()) {
            if (!attempted.valueAt(index)) {
                attempted.put(index, true)
                selectedEngine = index
                val i = 1
                if (index != 0) {
                    if (index == 1) {
                        lastEngine = 2
                        item.setPlayerType(2)
                        item.setEnableHWCodex(false)
                        BLog.e("SwitchService", "ijk软解..")
                        return 3
                    }
                    if (index == 2) {
                        lastEngine = 1
                        item.setPlayerType(1)
                        BLog.e("SwitchService", "系统播放器..")
                        return i
                    }
                } else {
                    lastEngine = 2
                    item.setPlayerType(2)
                    item.setEnableHWCodex(true)
                    BLog.e("SwitchService", "ijk硬解..")
                }
                return 2
            }
        }
        return -1
    }

    private fun isIgnoredError(what: Int, extra: Int): Boolean {
        // Builds the key in the same "what_extra" form as the ignoredErrors entries.
        val key = String.format("%d_%d", what, extra)
        for (ignored in ignoredErrors) {
            if (ignored == key) {
                return true
            }
        }
        return false
    }

    /**
     * Registers four callbacks and seeds the preferred engine; onDestroy undoes each registration
     * and saves liveVideoPlayType.
     */
    override fun onCreate(bundle: PlayerBundle?) {
        mPlayerContainer.dataSource.setCallback(playerListener)
        mPlayerContainer.layoutManager.setResolveProvider(playerTypeProvider)
        mPlayerContainer.playerCoreService.addStateObserver(stateObserver)
        mPlayerContainer.activityStateService.addListenerForStates(lifecycleObserver, LifecycleState.ACTIVITY_RESUME)
        liveVideoPlayType = getPreferredEngine()
    }

    override fun onDestroy() {
        mPlayerContainer.playerCoreService.removeStateObserver(stateObserver)
        mPlayerContainer.settingsStore.putInt("live_video_play_type", liveVideoPlayType)
        mPlayerContainer.activityStateService.removeListener(lifecycleObserver)
        mPlayerContainer.dataSource.setCallback(null)
        mPlayerContainer.layoutManager.setResolveProvider(null)
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    private fun getPreferredEngine(): Int {
        // Device level 1 gives type 1, level 3 gives type 3, and any other level gives type 2.
        val level = PlayerConfig.getDeviceLevel()
        var i = 3
        if (level != 1) {
            if (level == 2 || level != 3) {
                i = 2
            }
        } else {
            i = 1
        }
        return i
    }

    /**
     * Maps type 2 to index 0, type 3 to index 1, and type 1 or any other value to index 2, the
     * reverse of selectNextEngine's return codes.
     */
    fun toEngineIndex(playerType: Int): Int {
        val i = 1
        if (playerType != 1) {
            if (playerType == 2) {
                return 0
            }
            if (playerType == 3) {
                return i
            }
        }
        return 2
    }

    fun getRetryDelay(): Long {
        return 0L
    }

    private fun resumeVideoPlayer() {
        mPlayerContainer.layoutManager.start(true)
    }

    companion object
}
