package com.bilibili.player.core.service

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import app.core.AbstractHost
import app.core.AtomicCounter
import app.core.IPlayer
import app.core.IjkMediaItem
import app.core.ItemParams
import app.core.ItemWrapper
import app.core.LifecycleObserver2
import app.core.MainThread2
import app.core.Marker
import app.core.MediaAssetTranslator
import app.core.MediaItem
import app.core.MediaItemHolder
import app.core.MediaItemTransformer
import app.core.MediaItemWrapper
import app.core.MediaPlayParams
import app.core.MediaPlayerFactory
import app.core.MediaResourceObserver
import app.core.ObservableList
import app.core.PlayStateObserver
import app.core.PlaybackGuard
import app.core.PlayerBundle
import app.core.PlayerContainer
import app.core.PlayerCore
import app.core.PlayerCoreService
import app.core.PlayerEventListener
import app.core.PlayerLifecycle2
import app.core.PlayerLogger
import app.core.PlayerObserver
import app.core.PositionCallback
import app.core.PositionMapper
import app.core.ProgressListener
import app.core.QualitySwitchListener
import app.core.RenderTimeListener
import app.core.SpeedControl
import app.core.StateListener
import app.core.UrlResolver
import app.core.VideoListener
import app.core.WeakPlayerAdapter
import com.bilibili.player.core.config.NetworkType
import com.bilibili.player.core.media.MediaPlayContextImpl
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.PlayerCodecConfig
import com.bilibili.player.service.LifecycleState
import tv.danmaku.android.log.BLog
import tv.danmaku.ijk.media.player.IjkAssetUpdateReason
import tv.danmaku.ijk.media.player.IjkMediaAsset
import tv.danmaku.ijk.media.player.IjkMediaPlayerItem
import tv.danmaku.ijk.media.player.IjkNetworkUtils
import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import kotlin.math.abs

class PlayerCoreServiceV2 : PlayerCoreService {

    override var mediaResource: MediaResource? = null
        private set

    private var playState: Int = 0

    private var autoStart: Boolean = false

    private lateinit var mediaItemTransformer: MediaPlayerFactory

    /**
     * 回调类
     */
    private var playerCallback: QualitySwitchListener? = null

    private var resourceListener: VideoListener? = null
    private var wifiListener: UrlResolver? = null
    private var seekMapper: PositionMapper? = null

    private lateinit var mediaItemCommonParams: ItemParams
    private var mediaItemParams: ItemParams? = null
    private var durationOverride: Int = 0
    private var renderTimeListener: RenderTimeListener? = null
    private var playAdapter: MediaPlayParams? = null
    private var restartWhenResume: Boolean = false

    private var updateTask: Marker? = null
    private var timer: Timer? = null

    private
    var retryCount: Int = 0

    private lateinit var playerContainer: PlayerContainer

    private var mediaPlayer: PlayerCore? = null

    private var playerReady: Boolean = false

    private val maxRetryCount: Int = 50

    private
    val stateObservers = ObservableList.deferMap<Int, ObservableList.ListWrapper<StateListener>>(HashMap())

    private val seekObservers = ObservableList.deferList<PositionCallback>(LinkedList<PositionCallback>())

    private val infoObservers = ObservableList.deferList<PlayerEventListener>(LinkedList<PlayerEventListener>())

    private val speedObservers = ObservableList.deferList<SpeedControl>(LinkedList<SpeedControl>())
    private val renderObservers = ObservableList.deferList<PlayStateObserver>(LinkedList<PlayStateObserver>())
    private val clockObservers = ObservableList.deferList<ProgressListener>(LinkedList<ProgressListener>())
    private val playbackStateObservers = ObservableList.deferList<PlayerLifecycle2>(LinkedList<PlayerLifecycle2>())
    private val mediaResourceObservers = ObservableList.deferList<MediaResourceObserver>(LinkedList<MediaResourceObserver>())
    private val bufferingObservers = ObservableList.deferList<PlayerObserver>(LinkedList<PlayerObserver>())

    private var playbackEnabled: Boolean = true
    private var pauseEnabled: Boolean = true
    private var seekEnabled: Boolean = true
    private var fastSeekEnabled: Boolean = true

    override val codecConfig: PlayerCodecConfig = PlayerCodecConfig()

    /**
     * The pause and resume paths write 100 and 101 straight into playState without going through
     * setState. Callers still see the public codes: 100 reads as 4 and 101 reads as 5.
     */
    override fun getState(): Int {
        return when (playState) {
            100 -> 4
            101 -> 5
            else -> playState
        }
    }

    private val preparedListener = object : IPlayer.PreparedListener {
        override fun onPrepared(player: IPlayer?) {
            PlayerLogger.info(TAG, "[ijk][callback]player onPrepared")
            reportProgress(true)
            setPlaySpeed(getPlaySpeed())
            playerContainer.textLayer.setReversal(playerContainer.gestureLayer.getBoolean(
                    "player_open_flip_video", false))

            // autoStart is read and cleared before branching, so one prepare consumes it. A later
            // prepare only auto-starts if setResource, setMediaResource2 or play sets it again.
            val shouldStart = autoStart

            autoStart = false
            if (isPlayDisabled()) {
                PlayerLogger.info(TAG, "pause player from onPrepared when disable play")
                pause()
                // When play is disabled and an item is loaded, restartWhenResume is armed so the
                // next resume rebuilds the item instead of calling start.
                if (mediaPlayer?.dataSource != null) {
                    restart()
                }
            } else if (shouldStart) {
                PlayerLogger.info(TAG, "call resume from onPrepared for auto start")
                resume()
            } else {
                PlayerLogger.warn(TAG, "startOnPrepared:" + shouldStart)
            }
        }
    }

    private val lifecycleListener = object : LifecycleObserver2 {
        override fun onLifecycleChanged(event: LifecycleState) {
            if (event == LifecycleState.ACTIVITY_PAUSE) {
                playerContainer.videoBoard.onQualitySwitching(getCurrentQuality(), getCurrentPosition())
            } else if (event == LifecycleState.ACTIVITY_RESUME) {
                playerContainer.videoBoard.onStop()
            }
        }
    }

    private val infoListener = object : IPlayer.InfoListener {
        override fun onInfo(player: IPlayer?, what: Int, extra: Int, args: Bundle?): Boolean {
            when (what) {
                701 -> {
                    PlayerLogger.info(TAG, "onInfo(), MEDIA_INFO_BUFFERING_START")
                    notifyBufferingStart(extra)
                    playerContainer.videoBoard.onSeekComplete(getCurrentPosition())
                }

                702 -> {
                    PlayerLogger.info(TAG, "onInfo(), MEDIA_INFO_BUFFERING_END")
                    notifyBufferingEnd()
                    playerContainer.videoBoard.onBuffering(getCurrentPosition())
                }

                10105 -> {
                    if (extra == 4) {
                        playerContainer.videoBoard.onPlayStarted()
                    } else if (extra == 5) {
                        playerContainer.videoBoard.onPlayPaused()
                    }
                    // Info 10105 carries the new state in extra and goes through setState, so
                    // observers are notified.
                    setState(extra)
                }

                10002 -> renderObservers.forEachElement { p -> p.onStop() }
                3 -> {
                    BLog.e("RENDER", "MEDIA_INFO_VIDEO_RENDERING_START")
                    if (args != null) {
                        val timeUs = args.getLong("timestamp")
                        renderTimeListener?.onRenderingStart(timeUs)
                    }
                    renderObservers.forEachElement { p0 -> p0.onStart() }
                }

                10102 -> {
                    if (args != null) {
                        val timeUs = args.getLong("timestamp")
                        renderTimeListener?.onRenderingUpdate(timeUs)
                    }
                }

                // Quality results are handled only when a switch callback is set and the player
                // type is 2.
                10107 -> if (playerCallback != null &&
                        mediaPlayer?.playerType == 2) {
                    var autoSwitch = false
                    if (args != null) {
                        autoSwitch = args.getInt("auto_switch") == 1
                    }
                    // status is null only when args is null, so the args!! below cannot see a
                    // null.
                    val status = if (args != null) args.getInt("error") else null
                    // Status 0 means success: the resolved index is updated before the callback,
                    // so the callback sees the new quality. Status 1 produces no callback. Missing
                    // args or any other status report failure with cur_id, or 0 when args is
                    // absent.
                    if (status != null && status == 0) {
                        val id = args!!.getInt("next_id")
                        // -1 is used only when there is no mediaResource.
                        val index = mediaResource?.findIndexByQn(id) ?: -1
                        mediaResource?.setResolvedIndex(index)
                        playerCallback?.onQualityChanged(true, id, autoSwitch)
                    } else if (status == null || status != 1) {
                        val id = if (args != null) args.getInt("cur_id") else 0
                        playerCallback?.onQualityChanged(false, id, autoSwitch)
                    }
                }
            }

            return true
        }
    }

    private val seekCompleteListener = object : IPlayer.SeekCompleteListener {
        override fun onSeekComplete(player: IPlayer?) {
            val currentPlayPosition = getCurrentPosition()
            playerContainer.videoBoard.onQualityChanged(getCurrentQuality(), getDuration(), currentPlayPosition)

            playerContainer.dataSource
            seekObservers.forEachElement { obj ->
                if (player != null) {
                    obj.seekBack(currentPlayPosition)
                }
            }
            PlayerLogger.info(TAG, "[player]seek complete $currentPlayPosition")
        }
    }

    private val eventListener = object : PlayerCore.EventListener {
        override fun onEvent(event: Int, extra: Any?) {
            when (event) {
                6 -> {
                    playbackStateObservers.forEachElement { p1 ->
                        try {
                            p1.onAttach()
                        } catch (ignore: AbstractMethodError) {
                        }
                    }
                }

                5 -> playbackStateObservers.forEachElement { p0 -> p0.onRelease() }
                4 -> {
                    playerContainer.videoBoard.onQualitySelected(getCurrentQuality(), getCurrentPosition())
                    playbackStateObservers.forEachElement { p -> p.onDetach() }
                }
            }
        }
    }

    private val errorListener = object : IPlayer.ErrorListener {
        override fun onError(player: IPlayer?, what: Int, extra: Int): Boolean {
            playerContainer.dataSource.onError(player, what, extra)
            // Errors go to the data source first, then to state 8 observers.
            setState(8)
            return true
        }
    }

    private val assetUpdateListener = object : IjkMediaPlayerItem.IjkMediaPlayerItemAssetUpdateListener {
        override fun onAssetUpdate(reason: IjkAssetUpdateReason): IjkMediaAsset? {
            // Retries are capped at maxRetryCount (50) per resource. At the cap the counter goes
            // back to 0, an error event is posted and null is returned, so the next update starts
            // a fresh round of 50. setMediaResource2, setResource and setQuality also reset the
            // counter.
            if (retryCount >= maxRetryCount) {
                PlayerLogger.info(TAG, "onAssetUpdate fail because retryCount = $retryCount")
                retryCount = 0
                mediaPlayer?.postEvent(-1004, -2001)
                return null
            }

            BLog.i(TAG, "onAssetUpdate time " + retryCount)
            // The counter is bumped before the screen-off, reason 0 and no-network early returns,
            // so those declined updates also count toward the cap.
            retryCount++

            // wrap reason
            val wrappedReason = when (reason.reason) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> reason.reason
            }

            val net = reason.currentNetWork
            PlayerLogger.info(TAG, "onAssetUpdate called, reason: $wrappedReason")

            // 如果屏息关闭就不要重新拉流了
            val context = playerContainer.context
            // When the power service is not available the screen check is skipped and the update
            // goes ahead.
            val powerManager = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (powerManager != null) {
                BLog.i(TAG, "onAssetUpdate: screenOn=" + powerManager.isScreenOn())
                if (!powerManager.isScreenOn()) return null
            }

            // Reason 0 never yields a new asset.
            if (wrappedReason == 0) {
                return null
            }

            // Reason 2 with no network yields nothing; the same reason on Wi-Fi falls through and
            // also triggers the Wi-Fi URL resolve below.
            if (wrappedReason == 2) {
                if (net == IjkNetworkUtils.NetWorkType.NONE) {
                    return null
                }
            }

            if (wrappedReason == 4) {
                val controller = playerContainer.layoutManager.getCurrentVideo()
                controller?.setLive(true)
            }

            // Asks the listener for a fresh resource. A null listener or a null result ends the
            // update without touching mediaResource.
            val resource = resourceListener
                    ?.resolveResource(wrappedReason)

            if (wrappedReason == 2) {
                if (net == IjkNetworkUtils.NetWorkType.WIFI) {
                    wifiListener?.resolveUrl(null, NetworkType.WIFI)
                }
            }

            if (resource == null) return null
            // The asset update replaces the held resource, so getCurrentQuality and the quality
            // switch path read the new one from here on.
            this@PlayerCoreServiceV2.mediaResource = resource
            return MediaAssetTranslator
                    .translate(resource)
        }

        // The URL is returned unchanged in every case; a null network type is only logged.
        override fun onMeteredNetworkUrlHook(url: String, type: IjkNetworkUtils.NetWorkType?): String? {
            if (type == null) {
                PlayerLogger.warn(TAG, "onMeteredNetworkUrlHook network type is null!")
            }
            return url
        }
    }

    private val clockChangeListener = object : IPlayer.ClockChangedListener {
        override fun onClockChanged(player: IPlayer?, speed: Float, currentPosition: Long) {
            PlayerLogger.info(TAG, "player clock changed,speed $speed,currentPosition $currentPosition")
            // Clock changes at position 1 are logged but not forwarded to observers.
            if (currentPosition != 1L) {
                clockObservers.forEachElement { ml -> ml.onSeek(speed, currentPosition) }
            }
        }
    }

    private val bufferingUpdateListener = object : IPlayer.BufferingUpdateListener {
        override fun onBufferingUpdate(player: IPlayer?, percent: Int) {
            bufferingObservers.forEachElement { listener -> listener.onProgress(percent) }
        }
    }

    override fun addPlayerObserver(observer: PlayerObserver) {
        if (bufferingObservers.contains(observer)) {
            return
        }
        bufferingObservers.add(observer)
    }

    override fun setMediaResource2(mediaItemHolder: MediaItemHolder,
                                   mediaResource: MediaResource, startOnPrepared: Boolean,
                                   params: ItemParams) {
        this.mediaResource = mediaResource
        retryCount = 0
        autoStart = startOnPrepared
        // An ItemWrapper's own params are copied, tagged with its label (empty when null) and then
        // merged with params. Any other holder uses params with the label as id.
        mediaItemParams = if (mediaItemHolder is ItemWrapper)
            ItemParams.Editor(
                    ItemParams.Editor(mediaItemHolder.getItemParams()).build()).setId(mediaItemHolder.getLabel() ?: "").merge(params).build()
        else
            ItemParams.Editor(params).setId(mediaItemHolder.getLabel() ?: "").build()
        // Only MediaItemWrapper holders reach the player. Other holders still replace the
        // resource, reset retries and notify resource observers.
        if (mediaItemHolder is MediaItemWrapper) {
            val mediaItem = mediaItemHolder.getMediaItem()
            if (mediaItem is IjkMediaItem) {
                val mediaSource = mediaItem.getMediaSource()
                mediaSource?.setAssetUpdateListener(assetUpdateListener)
            }

            configureMediaItem(mediaItem)
            setState(2)
            mediaPlayer?.setMediaItem(mediaItemHolder.getMediaItem())

            val controller = playerContainer.layoutManager.getCurrentVideo()
            PlayerLogger.info(TAG, "setMediaResource(), video: " + controller?.extra)

            updateCodecConfig()
        }
        notifyMediaResourceChanged(mediaResource)
    }

    override fun addStateListener(observer: StateListener, vararg states: Int) {
        if (states.isEmpty()) {
            return
        }

        for (state in states) {
            // A missing per-state list is created here, but it is stored only once the observer is
            // added. A listener already present for a state is not added twice.
            var observableListWrapper = stateObservers.get(state)
            if (observableListWrapper == null) {
                observableListWrapper = ObservableList.deferList<StateListener>(LinkedList<StateListener>())
            }

            if (observableListWrapper != null && !observableListWrapper.contains(observer)) {
                observableListWrapper.add(observer)
                stateObservers.put(state, observableListWrapper)
            }
        }
    }

    override fun addStateObserver(observer: PlayStateObserver) {
        if (renderObservers.contains(observer)) {
            return
        }
        renderObservers.add(observer)
    }

    /**
     * playerContainer must be set through setPlayerContainer before this runs. setResource and
     * play also depend on mediaItemTransformer, which is assigned here.
     */
    override fun onCreate(args: PlayerBundle?) {
        // The adapter must exist first, because initPlayer binds playAdapter to the new player.
        initPlayAdapter(args)
        initPlayer(args)
        playerContainer.textLayer.onRenderContextAttached(mediaPlayer)

        mediaItemTransformer = MediaItemTransformer
        mediaPlayer!!.setPreparedListener(preparedListener)
        mediaPlayer!!.setInfoListener(infoListener)
        mediaPlayer!!.setSeekCompleteListener(seekCompleteListener)
        mediaPlayer!!.setListener(eventListener)
        mediaPlayer!!.setErrorListener(errorListener)
        mediaPlayer!!.setClockChangeListener(clockChangeListener)
        mediaPlayer!!.setBufferingUpdateListener(bufferingUpdateListener)
        val activityStateService = playerContainer.activityStateService
        activityStateService.registerLifecycle(lifecycleListener,
                LifecycleState.ACTIVITY_PAUSE, LifecycleState.ACTIVITY_RESUME)
        val type = playerContainer.gestureLayer.getInt("live_video_play_type", 2)

        fastSeekEnabled = true

        // Only 1 selects player type 1; any other stored value, including the default 2, selects
        // 2.
        val playerType = if (type == 1) 1 else 2
        mediaItemCommonParams = ItemParams.Editor()
                .setCacheTime(500L)
                .setEnableHWCodex(fastSeekEnabled)
                .setPlayerType(playerType)
                .setStartWhenPrepared(true)
                .setNeuronSession(hashCode().toString())
                .build()
    }

    fun notifyMediaResourceChanged(mediaResource: MediaResource?) {
        mediaResourceObservers.forEachElement { input ->
            input.onResourceChanged(mediaResource)
        }
        playerContainer.gestureLayer.updatePlayConfig(mediaResource?.playConfig)
    }

    override fun getPlaySpeed(b: Boolean): Float {
        // true reads the live player speed, or 1.0 with no player. false reads the stored
        // preference, which defaults to 1.0.
        return if (b) (if (mediaPlayer != null)
            mediaPlayer!!.speed
        else
            1.0f)
        else playerContainer.gestureLayer.getFloat("player_key_video_speed", 1.0f)
    }

    private fun initPlayer(args: PlayerBundle?) {
        val player = createPlayContext()
        player.initialize()
        player.bindAdapter(playAdapter)
        this.mediaPlayer = player
    }

    private fun initPlayAdapter(args: PlayerBundle?) {
        val adapter = WeakPlayerAdapter(
                playerContainer)
        playerReady = false
        playAdapter = adapter
    }

    fun logPlayerInfo() {
        val controller = playerContainer.layoutManager.getCurrentVideo()
        val message = StringBuilder()
                .append("PlayerInfo@{")
                .append("state: " + getState() + ", position: " + getCurrentPosition() + ", quality: " + getCurrentQuality() + ", ")
                .append("video: " + controller?.extra)
                .append("}")

        PlayerLogger.info(TAG, this.toString() + ", " + message)
    }

    override fun onDestroy() {
        playerContainer.activityStateService.unregisterLifecycle(lifecycleListener)
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            // A counted player may be shared. It is released only when this decrement brings the
            // count to 0 or below.
            if (mediaPlayer is AtomicCounter) {
                mediaPlayer.decrement()
                if (mediaPlayer.count <= 0) {
                    releasePlayer(mediaPlayer)
                }
            } else {
                releasePlayer(mediaPlayer)
            }
        }
        if (!stateObservers.isEmpty()) {
            stateObservers.clear()
        }
        if (!seekObservers.isEmpty()) {
            seekObservers.clear()
        }
        if (!renderObservers.isEmpty()) {
            renderObservers.clear()
        }
        if (updateTask != null) {
            updateTask = null
            if (timer != null) {
                timer!!.cancel()
                timer!!.purge()
                timer = null
            }
        }
        if (!infoObservers.isEmpty()) {
            infoObservers.clear()
        }
    }

    private fun releasePlayer(player: PlayerCore) {
        // The render context is detached before release, and mediaPlayer is cleared so later calls
        // see no player.
        playerContainer.textLayer.onRenderContextDetached(player)
        player.release()
        mediaPlayer = null
    }

    private fun reportProgress(notifyLifecycle: Boolean) {
        playerContainer.videoBoard.onPrepared(getCurrentQuality(), getDuration(), getCurrentPosition())
    }

    override fun getCurrentItem(): MediaItemHolder? {
        if (mediaPlayer != null) {
            val item = mediaPlayer!!.dataSource
            if (item != null) {
                return MediaItemWrapper(item)
            }
        }
        return null
    }

    override fun addPlayerEventListener(observer: PlayerEventListener) {
        if (infoObservers.contains(observer)) {
            return
        }
        infoObservers.add(observer)
    }

    private fun setState(newState: Int) {
        PlayerLogger.info(TAG, "state change, target state = " + newState)
        playState = newState
        updateScreenOn(newState)

        when (newState) {
            // Entering state 2 (a new item) drops any pending restart from an earlier item.
            2 -> restartWhenResume = false
            4 -> mediaPlayer?.setState(4)
            5 -> mediaPlayer?.setState(5)
        }

        val observableListWrapper = stateObservers.get(newState)
        if (observableListWrapper != null && !observableListWrapper.isEmpty()) {
            // Per-state listeners run on the main thread. When there are listeners, lifecycle
            // dispatch and dataSource notification happen inside the posted block. Without
            // listeners, only the lifecycle dispatch runs, directly on the calling thread.
            MainThread2.postOrRun {
                observableListWrapper.forEachElement { listener -> listener.onStateChanged(newState) }

                playerContainer.lifecycle.dispatchState(newState)
                playerContainer.dataSource.onStateChanged(newState)
            }
            logPlayerInfo()
        } else {
            playerContainer.lifecycle.dispatchState(newState)
        }
    }

    private fun updateScreenOn(state: Int) {
        // Keep the screen on only while preparing, prepared or playing
        MainThread2.postOrRun {
            playerContainer.textLayer.setKeepScreenOn(state == 4 || state == 2 || state == 3)
        }
    }

    private fun notifyBufferingEnd() {
        infoObservers.forEachElement { listener -> listener.onBufferingEnd() }
    }

    private fun notifyBufferingStart(extra: Int) {
        infoObservers.forEachElement { listener -> listener.onBufferingStart(extra) }
    }

    override fun getCurrentPosition(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.currentPosition.toInt() else 0
    }

    override fun getDuration(): Int {
        // A positive override wins over the player's duration; 0 or a negative value falls
        // through.
        if (durationOverride > 0) {
            return durationOverride
        }
        return if (mediaPlayer != null) mediaPlayer!!.duration.toInt() else 0
    }

    override fun stop() {
        PlayerLogger.info(TAG, "call player stop")
        // Stopping from 0, 7 or 10 does nothing, so a repeated stop does not re-dispatch state 7
        // or reset again.
        if (getState() != 0 &&
                getState() != 7 &&
                getState() != 10) {
            setState(7)
            reset()
            if (updateTask != null) {
                updateTask = null
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                    timer = null
                }
            }
        }
    }

    override fun setResource(mediaResource: MediaResource,
                             startOnPrepared: Boolean, enableStartPosition: ItemParams) {
        var enableStartPosition = enableStartPosition
        PlayerLogger.info(TAG, "setMediaResource, autoStart:" + startOnPrepared + ", mediaResource:" + mediaResource)
        if (!isResourceValid(mediaResource)) {
            PlayerLogger.info(TAG, "need update, can not play")
            if (getState() == 4) {
                pause()
            }
            return
        }

        // Resource, retry count and autoStart are updated before createPlayer. If createPlayer
        // returns null the method still returns with these changed.
        this.mediaResource = mediaResource
        retryCount = 0
        autoStart = startOnPrepared

        // The HDR flag follows the current play index; a missing index counts as not HDR.
        enableStartPosition = ItemParams.Editor(enableStartPosition).setHdr(
                this.mediaResource?.currentPlayIndex?.isHdr == true).build()

        val controller = playerContainer.layoutManager.getCurrentVideo()
        val mediaItem = mediaItemTransformer.createPlayer(controller, mediaResource,
                enableStartPosition, null) ?: return

        if (mediaItem is IjkMediaItem) {
            val mediaSource = mediaItem.getMediaSource()
            mediaSource?.setAssetUpdateListener(assetUpdateListener)
        }

        configureMediaItem(mediaItem)
        mediaItemParams = enableStartPosition
        setState(2)
        mediaPlayer?.setMediaItem(mediaItem)

        PlayerLogger.info(TAG, "setMediaResource(), video: " + controller?.extra)

        updateCodecConfig()
        notifyMediaResourceChanged(mediaResource)
    }

    private fun isResourceValid(mediaResource: MediaResource?): Boolean {
        return true
    }

    override fun setPlaySpeed(speed: Float) {
        playerContainer.videoBoard.onSpeedChanged(speed)
        playerContainer.gestureLayer.putFloat("player_key_video_speed", speed)
        // The player receives 1.99 for a requested 2x. The stored preference, the board and the
        // speed observers all get the requested value.
        val playerSpeed = if (speed == 2f) 1.99f else speed
        mediaPlayer?.execute<Float>(IMediaPlayAdapter.Ops.OpSwitchSpeed, playerSpeed)
        PlayerLogger.info(TAG, "setPlaySpeed(),  speed =$speed")
        speedObservers.forEachElement { input -> input.setSpeed(speed) }
    }

    override fun setPlayerListener(listener: VideoListener?) {
        resourceListener = listener
    }

    override fun removeStateObserver(observer: PlayStateObserver) {
        renderObservers.remove(observer)
    }

    override fun setQualitySwitchListener(callback: QualitySwitchListener?) {
        playerCallback = callback
    }

    override fun setItemParams(params: ItemParams) {
        mediaItemCommonParams = params
    }

    override fun reset() {
        if (mediaPlayer != null) {
            mediaPlayer!!.display = null
        }
    }

    override fun resume() {
        if (PlaybackGuard.isBlocked()) return

        PlayerLogger.info(TAG, "call player resume, mRestartWhenResume:$restartWhenResume")
        if (isPlayDisabled()) {
            PlayerLogger.warn(TAG, "disable play, cannot resume")
            return
        }
        val flag = mediaPlayer != null && mediaPlayer!!.isPlaying

        // The item is rebuilt either after restart() was armed or while the player is already
        // playing. The plain start path runs only when neither holds.
        if (restartWhenResume || flag) {
            restartWhenResume = false
            val params = mediaItemParams
            if (params == null) {
                return
            }
            val startPosition: Long
            // State 6 restarts from 0. Otherwise a playing player supplies currentPosition2, and a
            // paused one supplies getCurrentPosition.
            if (playState != 6) {
                if (flag) {
                    startPosition = if (mediaPlayer != null) mediaPlayer!!.currentPosition2 else 0
                } else {
                    startPosition = getCurrentPosition().toLong()
                }
            } else {
                startPosition = 0
            }
            mediaItemParams = ItemParams.Editor(params)
                    .setStartPosition(startPosition).build()
            PlayerLogger.info(TAG, "call play from resume for restart, startPosition:$startPosition")
            play()
        } else {
            mediaPlayer?.start()
            if (playState == 3
                    || playState == 5
                    || playState == 101
                    || playState == 6) {
                // Resuming from 3, 5, 101 or 6 marks 100, which getState reports as 4. As with
                // pause, no observers are notified here.
                playState = 100
            }
        }
    }

    private fun isPlayDisabled(): Boolean {
        return false
    }

    private fun createPlayContext(): AbstractHost {
        // The player runs on the calling thread's looper when it has one, otherwise on the main
        // looper.
        var looper = Looper.myLooper()
        if (looper == null) {
            looper = Looper.getMainLooper()
        }
        return MediaPlayContextImpl(looper!!)
    }

    override fun restart() {
        PlayerLogger.info(TAG, "restartWhenResume()")
        restartWhenResume = true
    }

    override fun play() {
        PlayerLogger.info(TAG, "call player play")
        val resource = mediaResource ?: run {
            PlayerLogger.warn(TAG, "could not play, because mediaResource is null or currentMediaItemParams is null")
            return
        }
        val startPosition = mediaItemParams ?: run {
            PlayerLogger.warn(TAG, "could not play, because mediaResource is null or currentMediaItemParams is null")
            return
        }

        // A fresh copy is stored so later edits in resume build on this item's params.
        val adjustedStartPosition = ItemParams.Editor(startPosition).build()
        mediaItemParams = adjustedStartPosition

        val controller = playerContainer.layoutManager.getCurrentVideo()
        val mediaItem = mediaItemTransformer.createPlayer(controller, resource, adjustedStartPosition, null)
        if (mediaItem == null) {
            PlayerLogger.error(TAG, "something error, create mediaItem failed")
            return
        }
        if (mediaItem is IjkMediaItem) {
            val mediaSource = mediaItem.getMediaSource()
            mediaSource?.setAssetUpdateListener(assetUpdateListener)
        }

        // play always auto-starts once the item is prepared.
        autoStart = true
        configureMediaItem(mediaItem)
        setState(2)
        mediaPlayer?.setMediaItem(mediaItem)
    }

    private fun configureMediaItem(mediaItem: MediaItem<*>) {
        mediaItem.setBufferConfig(0, 2000)
    }

    private fun updateCodecConfig() {
        // Player type 2 maps to IJK, 1 to the Android player, and anything else, including no
        // player, to NONE.
        codecConfig.player = when (mediaPlayer?.playerType) {
            2 -> PlayerCodecConfig.Player.IJK_PLAYER
            1 -> PlayerCodecConfig.Player.ANDROID_PLAYER
            else -> PlayerCodecConfig.Player.NONE
        }
        codecConfig.useIjkMediaCodec = fastSeekEnabled
    }

    override fun getCurrentQuality(): Int {
        return mediaResource?.currentPlayIndex?.quality ?: 0
    }

    override fun setQuality(quality: Int) {
        retryCount = 0
        PlayerLogger.info(TAG, "call player switch quality :$quality")
        mediaPlayer?.switchQuality(quality)
    }

    override fun seekTo(position: Int) {
        // Seeks closer than 1000 to the current position are dropped. At 5000, seekTo(5600) is
        // ignored and seekTo(6000) goes ahead.
        if (abs(position - getCurrentPosition()) < 1_000) {
            return
        }
        playerContainer.videoBoard.onSeekPosition(getCurrentPosition())
        // Seek observers get the mapped position, while the log shows the requested one.
        val seekPosition = seekMapper?.mapPosition(position) ?: position
        mediaPlayer?.seekTo(seekPosition)
        seekObservers.forEachElement { input -> input.seekTo(seekPosition) }
        PlayerLogger.info(TAG, "[player]seek to $position")
    }

    override fun pause() {
        PlayerLogger.info(TAG, "call player pause")
        mediaPlayer?.pause()
        if (playState == 4 || playState == 100) {
            // Pausing from 4 or 100 marks 101, which getState reports as 5. Because setState is
            // bypassed, state observers, lifecycle dispatch and keep-screen-on are not updated.
            playState = 101
        }
    }

    override fun getLooper(): Looper {
        return mediaPlayer?.looper ?: Looper.getMainLooper()
    }

    override fun getItemParamsEditor(): ItemParams.Editor {
        return ItemParams.Editor(mediaItemCommonParams)
    }

    override fun addProgressListener(listener: ProgressListener) {
        if (clockObservers.contains(listener)) {
            return
        }
        clockObservers.add(listener)
    }

    override fun removeProgressListener(listener: ProgressListener) {
        clockObservers.remove(listener)
    }

    override fun removePlayerObserver(listener: PlayerObserver) {
        bufferingObservers.remove(listener)
    }

    override fun removeStateListener(listener: StateListener) {
        // The listener is removed from every state it was registered for, and states left empty
        // are dropped from the map.
        stateObservers.forEachEntry { entry ->
            val value = entry.value
            if (!value.isEmpty() && value.contains(listener)) {
                value.remove(listener)
                if (value.isEmpty()) {
                    stateObservers.remove(entry.key)
                }
            }
        }
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    companion object {
        private const val TAG = "PlayerCoreServiceV2"
    }
}
