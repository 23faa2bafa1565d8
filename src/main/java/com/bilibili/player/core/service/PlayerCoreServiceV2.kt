/*
 * Runs one player core for a player container: onCreate builds the play context, attaches it to
 * the render layer and hooks its callbacks, and the setMediaResource and play paths then turn a
 * MediaResource into a media item and hand it to that core. Player callbacks are fanned out to
 * observer lists and to the container's reportBoard, renderLayer, settingsStore and dataSource.
 * setPlayerContainer has to run before onCreate, and onCreate before any setMediaResource or play
 * call, because both rely on lateinit fields those calls assign. The raw state lives in playState:
 * setState writes it and notifies per-state listeners, while pause and resume write 101 and 100
 * directly. Asset-update callbacks re-resolve the resource through the VideoListener, capped by a
 * retry counter that a new resource or quality switch resets.
 */
package com.bilibili.player.core.service

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import app.core.AbstractHost
import app.core.AtomicCounter
import app.core.MediaPlayer2
import app.core.ControlState
import app.core.DisplayTarget
import app.core.DeferredCollections
import app.core.IjkMediaItem
import app.core.ItemParams
import app.core.ItemWrapper
import app.core.LifecycleObserver2
import app.core.HandlerThreads
import java.util.TimerTask
import app.core.MediaAssetTranslator
import app.core.MediaItem
import app.core.MediaItemHolder
import app.core.MediaItemTransformer
import app.core.MediaItemWrapper
import app.core.MediaPlayerFactory
import app.core.MediaResourceObserver
import app.core.PlayStateObserver
import app.core.PlaybackGuard
import app.core.PlayerBundle
import app.core.PlayerContainer
import app.core.PlayerCore
import app.core.PlayerCoreService
import app.core.PlayerEventListener
import app.core.PlayerLifecycle2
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
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkAssetUpdateReason
import tv.danmaku.ijk.media.player.IjkMediaAsset
import tv.danmaku.ijk.media.player.IjkMediaPlayerItem
import tv.danmaku.ijk.media.player.IjkNetworkUtils
import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import kotlin.math.abs

class PlayerCoreServiceV2 : PlayerCoreService {

    /**
     * Current resource; replaced by either setMediaResource and by a successful asset update, and
     * read for the current quality and HDR flag.
     */
    private var mediaResource: MediaResource? = null

    override fun getMediaResource(): MediaResource? = mediaResource

    /**
     * Raw state; 100 and 101 are written only by resume and pause, and the state getter reports
     * them as 4 and 5.
     */
    private var playState: Int = 0

    /**
     * One-shot flag read by onPrepared; setMediaResource stores the caller's value and play forces
     * it to true.
     */
    private var autoStart: Boolean = false

    /**
     * Assigned in onCreate; the three-argument setMediaResource and play throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var mediaItemTransformer: MediaPlayerFactory

    /**
     * 回调类
     */
    private var playerCallback: QualitySwitchListener? = null

    /**
     * Asked by onAssetUpdate for a replacement resource; without it every asset update returns
     * null.
     */
    private var resourceListener: VideoListener? = null
    private var wifiListener: UrlResolver? = null
    private var seekMapper: PositionMapper? = null

    /**
     * Shared defaults built in onCreate and replaced by setItemParams; separate from
     * mediaItemParams, which belongs to the current item.
     */
    private lateinit var mediaItemCommonParams: ItemParams
    /**
     * Params of the current item; play refuses to run while this is null, and resume rewrites its
     * start position before calling play.
     */
    private var mediaItemParams: ItemParams? = null
    /**
     * When positive, getDuration returns this instead of the player's duration.
     */
    private var durationOverride: Int = 0
    private var renderTimeListener: RenderTimeListener? = null
    private var playAdapter: ControlState? = null
    /**
     * Armed by restart(); cleared by resume and by setState(2), so setting a new item cancels a
     * pending restart.
     */
    private var restartWhenResume: Boolean = false

    private var updateTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Counts onAssetUpdate calls since the last new resource, quality switch or cap hit.
     */
    private
    var retryCount: Int = 0

    private lateinit var playerContainer: PlayerContainer

    private var mediaPlayer: PlayerCore? = null

    private var playerReady: Boolean = false

    /**
     * After 50 counted attempts the next onAssetUpdate posts an error event and returns null
     * instead of resolving.
     */
    private val maxRetryCount: Int = 50

    private
    /**
     * Keyed by state value; setState notifies only the list under the new state, and
     * removeStateListener drops keys whose list becomes empty.
     */
    val stateObservers = DeferredCollections.deferMap<Int, DeferredCollections.DeferredList<StateListener>>(HashMap())

    /**
     * seekObservers hear seekTo with the mapped target and seekBack with the position reached on
     * seek completion.
     */
    private val seekObservers = DeferredCollections.deferList<PositionCallback>(LinkedList<PositionCallback>())

    private val infoObservers = DeferredCollections.deferList<PlayerEventListener>(LinkedList<PlayerEventListener>())

    private val speedObservers = DeferredCollections.deferList<SpeedControl>(LinkedList<SpeedControl>())
    /**
     * renderObservers receive onStart on rendering start and onStop on info code 10002.
     */
    private val renderObservers = DeferredCollections.deferList<PlayStateObserver>(LinkedList<PlayStateObserver>())
    private val clockObservers = DeferredCollections.deferList<ProgressListener>(LinkedList<ProgressListener>())
    /**
     * Notified from eventListener: onAttach, onRelease or onDetach depending on the event value.
     */
    private val playbackStateObservers = DeferredCollections.deferList<PlayerLifecycle2>(LinkedList<PlayerLifecycle2>())
    private val mediaResourceObservers = DeferredCollections.deferList<MediaResourceObserver>(LinkedList<MediaResourceObserver>())
    private val bufferingObservers = DeferredCollections.deferList<PlayerObserver>(LinkedList<PlayerObserver>())

    private var playbackEnabled: Boolean = true
    private var pauseEnabled: Boolean = true
    private var seekEnabled: Boolean = true
    /**
     * Feeds both setEnableHWCodex in the common params and useIjkMediaCodec in codecConfig;
     * onCreate sets it to true.
     */
    private var fastSeekEnabled: Boolean = true

    /**
     * Refreshed by updateCodecConfig after each item is handed to the player through
     * setMediaResource.
     */
    private val codecConfig: PlayerCodecConfig = PlayerCodecConfig()

    override fun getCodecConfig(): PlayerCodecConfig = codecConfig

    /**
     * Example: after pause moves playState from 4 to 101, callers of state see 5; every other raw
     * value passes through.
     */
    override val state: Int
        get() = when (playState) {
            100 -> 4
            101 -> 5
            else -> playState
        }

    /**
     * On prepare, reports the start, reapplies the speed from getPlaySpeed(), applies the stored
     * flip setting, then decides whether to start.
     */
    private val preparedListener = object : MediaPlayer2.PreparedListener {
        override fun onPrepared(player: MediaPlayer2?) {
            BLog.i(TAG, "[ijk][callback]player onPrepared")
            reportProgress(true)
            setPlaySpeed2(getPlaySpeed())
            playerContainer.renderLayer.setReversal(playerContainer.settingsStore.getBoolean(
                    "player_open_flip_video", false))

            // autoStart is copied and cleared before branching, so a later prepare does not start
            // again unless setMediaResource or play sets it anew.
            val shouldStart = autoStart

            autoStart = false
            // With play disabled the player is paused, and if it still holds a data source a
            // restart is armed so the next resume rebuilds the item.
            if (isPlayDisabled()) {
                BLog.i(TAG, "pause player from onPrepared when disable play")
                pause()
                if (mediaPlayer?.getDataSource() != null) {
                    restart()
                }
            } else if (shouldStart) {
                BLog.i(TAG, "call resume from onPrepared for auto start")
                resume()
            } else {
                BLog.w(TAG, "startOnPrepared:" + shouldStart)
            }
        }
    }

    /**
     * Registered in onCreate for activity pause and resume only, and removed in onDestroy.
     */
    private val lifecycleListener = object : LifecycleObserver2 {
        override fun onLifecycleChanged(event: LifecycleState) {
            if (event == LifecycleState.ACTIVITY_PAUSE) {
                playerContainer.reportBoard.onQualitySwitching(getCurrentQuality(), getCurrentPosition())
            } else if (event == LifecycleState.ACTIVITY_RESUME) {
                playerContainer.reportBoard.onStop()
            }
        }
    }

    /**
     * Dispatches player info codes to observers and the reportBoard; it returns true for every
     * code, handled or not.
     */
    private val infoListener = object : MediaPlayer2.InfoListener {
        override fun onInfo(player: MediaPlayer2?, what: Int, extra: Int, args: Bundle?): Boolean {
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    BLog.i(TAG, "onInfo(), MEDIA_INFO_BUFFERING_START")
                    notifyBufferingStart(extra)
                    playerContainer.reportBoard.onSeekComplete(getCurrentPosition())
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    BLog.i(TAG, "onInfo(), MEDIA_INFO_BUFFERING_END")
                    notifyBufferingEnd()
                    playerContainer.reportBoard.onBuffering(getCurrentPosition())
                }

                // The extra value is passed to setState as the new state for any value; only
                // extras 4 and 5 are also reported to the reportBoard.
                10105 -> {
                    if (extra == 4) {
                        playerContainer.reportBoard.onPlayStarted()
                    } else if (extra == 5) {
                        playerContainer.reportBoard.onPlayPaused()
                    }
                    setState(extra)
                }

                10002 -> renderObservers.forEachElement { p -> p.onStop() }
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    BLog.e("RENDER", "MEDIA_INFO_VIDEO_RENDERING_START")
                    if (args != null) {
                        // The render timestamp comes from the "timestamp" key of the args bundle
                        // and reaches renderTimeListener only when args is present.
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

                // Handled only with a playerCallback set and the player's getState() equal to 2.
                // An "error" value of 0 adopts "next_id": e.g. next_id 80 looks up the index for
                // quality 80, stores it as the resolved index and reports success. A value of 1 is
                // ignored; any other value, or no args, reports failure with "cur_id", or 0
                // without args.
                10107 -> if (playerCallback != null &&
                        mediaPlayer?.getState() == 2) {
                    var autoSwitch = false
                    if (args != null) {
                        autoSwitch = args.getInt("auto_switch") == 1
                    }
                    val status = if (args != null) args.getInt("error") else null
                    if (status != null && status == 0) {
                        val id = args!!.getInt("next_id")
                        // Falls back to -1 only when there is no mediaResource.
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

    /**
     * Reads the position once so the reportBoard and every seek observer see the same value;
     * observers are skipped when the callback's player is null.
     */
    private val seekCompleteListener = object : MediaPlayer2.SeekCompleteListener {
        override fun onSeekComplete(player: MediaPlayer2?) {
            val currentPlayPosition = getCurrentPosition()
            playerContainer.reportBoard.onQualityChanged(getCurrentQuality(), getDuration(), currentPlayPosition)

            playerContainer.dataSource
            seekObservers.forEachElement { obj ->
                if (player != null) {
                    obj.seekBack(currentPlayPosition)
                }
            }
            BLog.i(TAG, "[player]seek complete $currentPlayPosition")
        }
    }

    /**
     * Event 6 maps to onAttach, 5 to onRelease and 4 to a quality report followed by onDetach;
     * other events are ignored.
     */
    private val eventListener = object : PlayerCore.PlayerEventListener {
        override fun onEvent(event: Int, extra: Any?) {
            when (event) {
                6 -> {
                    // An AbstractMethodError from one observer is swallowed so the remaining
                    // observers still get onAttach.
                    playbackStateObservers.forEachElement { p1 ->
                        try {
                            p1.onAttach()
                        } catch (ignore: AbstractMethodError) {
                        }
                    }
                }

                5 -> playbackStateObservers.forEachElement { p0 -> p0.onRelease() }
                4 -> {
                    playerContainer.reportBoard.onQualitySelected(getCurrentQuality(), getCurrentPosition())
                    playbackStateObservers.forEachElement { p -> p.onDetach() }
                }
            }
        }
    }

    /**
     * Errors are forwarded to the container's dataSource and move the state to 8; returning true
     * marks the error as handled.
     */
    private val errorListener = object : MediaPlayer2.ErrorListener {
        override fun onError(player: MediaPlayer2?, what: Int, extra: Int): Boolean {
            playerContainer.dataSource.notifyEvent(player, what, extra)
            setState(8)
            return true
        }
    }

    /**
     * Called by the media source when it needs a new asset; returning null means no replacement is
     * supplied.
     */
    private val assetUpdateListener = object : IjkMediaPlayerItem.IjkMediaPlayerItemAssetUpdateListener {
        override fun onAssetUpdate(reason: IjkAssetUpdateReason): IjkMediaAsset? {
            // Example: after 50 counted calls retryCount is 50, so the next call posts event -1004
            // with extra -2001, resets the count to 0 and returns null.
            if (retryCount >= maxRetryCount) {
                BLog.i(TAG, "onAssetUpdate fail because retryCount = $retryCount")
                retryCount = 0
                mediaPlayer?.postEvent(-1004, -2001)
                return null
            }

            BLog.i(TAG, "onAssetUpdate time " + retryCount)
            // The count rises before the screen, reason and network checks, so calls that return
            // null below still use up the budget.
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
            BLog.i(TAG, "onAssetUpdate called, reason: $wrappedReason")

            // 如果屏息关闭就不要重新拉流了
            val context = playerContainer.context
            // When no context or PowerManager is available the screen check is skipped and
            // resolution goes on.
            val powerManager = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (powerManager != null) {
                BLog.i(TAG, "onAssetUpdate: screenOn=" + powerManager.isScreenOn())
                if (!powerManager.isScreenOn()) return null
            }

            // Reason 0, and reason 2 with no network, end here without asking resourceListener.
            if (wrappedReason == 0) {
                return null
            }

            if (wrappedReason == 2) {
                if (net == IjkNetworkUtils.NetWorkType.NONE) {
                    return null
                }
            }

            // Reason 4 marks the current playable params as live before the resource is resolved.
            if (wrappedReason == 4) {
                val controller = playerContainer.layoutManager.getCurrentPlayableParamsV2()
                controller?.isLive = true
            }

            val resource = resourceListener
                    ?.resolveResource(wrappedReason)

            // The WIFI callback runs after resolution whether or not a resource came back.
            if (wrappedReason == 2) {
                if (net == IjkNetworkUtils.NetWorkType.WIFI) {
                    wifiListener?.resolveUrl(null, NetworkType.WIFI)
                }
            }

            if (resource == null) return null
            // The resolved resource becomes current, so later quality and HDR lookups read it
            // before the asset is translated for the player.
            this@PlayerCoreServiceV2.mediaResource = resource
            return MediaAssetTranslator
                    .translate(resource)
        }

        // Passes the URL through unchanged; a null network type is only logged.
        override fun onMeteredNetworkUrlHook(url: String, type: IjkNetworkUtils.NetWorkType?): String? {
            if (type == null) {
                BLog.w(TAG, "onMeteredNetworkUrlHook network type is null!")
            }
            return url
        }
    }

    private val clockChangeListener = object : MediaPlayer2.ClockChangedListener {
        override fun onClockChanged(player: MediaPlayer2?, speed: Float, currentPosition: Long) {
            BLog.i(TAG, "player clock changed,speed $speed,currentPosition $currentPosition")
            // A reported position of exactly 1 is not forwarded to progress listeners.
            if (currentPosition != 1L) {
                clockObservers.forEachElement { ml -> ml.onSeek(speed, currentPosition) }
            }
        }
    }

    private val bufferingUpdateListener = object : MediaPlayer2.BufferingUpdateListener {
        override fun onBufferingUpdate(player: MediaPlayer2?, percent: Int) {
            bufferingObservers.forEachElement { listener -> listener.onProgress(percent) }
        }
    }

    /**
     * Adding an observer that is already registered is a no-op; the other add methods below follow
     * the same rule.
     */
    override fun addPlayerObserver(observer: PlayerObserver) {
        if (bufferingObservers.contains(observer)) {
            return
        }
        bufferingObservers.add(observer)
    }

    /**
     * Variant for a ready-made holder: it resets the retry count, stores autoStart and builds
     * mediaItemParams, from the holder's own params merged with params when the holder is an
     * ItemWrapper, or from params alone otherwise. The id is the holder's label, or an empty
     * string when the label is null. Only a MediaItemWrapper holder is actually handed to the
     * player; any other holder just updates the fields and notifies resource observers.
     */
    override fun setMediaResource(mediaItemHolder: MediaItemHolder,
                                   mediaResource: MediaResource, startOnPrepared: Boolean,
                                   params: ItemParams) {
        this.mediaResource = mediaResource
        retryCount = 0
        autoStart = startOnPrepared
        mediaItemParams = if (mediaItemHolder is ItemWrapper)
            ItemParams.Builder(
                    ItemParams.Builder(mediaItemHolder.itemParams).build()).setId(mediaItemHolder.getLabel() ?: "").merge(params).build()
        else
            ItemParams.Builder(params).setId(mediaItemHolder.getLabel() ?: "").build()
        if (mediaItemHolder is MediaItemWrapper) {
            val mediaItem = mediaItemHolder.getMediaItem()
            if (mediaItem is IjkMediaItem) {
                val mediaSource = mediaItem.mediaSource
                mediaSource?.setAssetUpdateListener(assetUpdateListener)
            }

            configureMediaItem(mediaItem)
            // setState(2) runs before setMediaItem, so state listeners see 2 and a pending restart
            // is cleared before the player gets the item.
            setState(2)
            mediaPlayer?.setMediaItem(mediaItemHolder.getMediaItem())

            val controller = playerContainer.layoutManager.getCurrentPlayableParamsV2()
            BLog.i(TAG, "setMediaResource(), video: " + controller)

            // Runs after setMediaItem because it reads the player's getState().
            updateCodecConfig()
        }
        notifyMediaResourceChanged(mediaResource)
    }

    /**
     * Registers one observer under every given state: addStateListener(o, 4, 5) puts o in the
     * lists for 4 and 5. No states means nothing is added, and a state that already holds o is
     * skipped.
     */
    override fun addStateListener(observer: StateListener, vararg states: Int) {
        if (states.isEmpty()) {
            return
        }

        for (state in states) {
            var observableListWrapper = stateObservers.get(state)
            if (observableListWrapper == null) {
                observableListWrapper = DeferredCollections.deferList<StateListener>(LinkedList<StateListener>())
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
     * Order matters: the adapter must exist before initPlayer, which calls initialize with
     * playAdapter!!, and the player must exist before it is attached to the render layer and given
     * its listeners.
     */
    override fun onCreate(args: PlayerBundle?) {
        initPlayAdapter(args)
        initPlayer(args)
        playerContainer.renderLayer.onRenderContextAttached(mediaPlayer!!)

        mediaItemTransformer = MediaItemTransformer
        mediaPlayer!!.setPreparedListener(preparedListener)
        mediaPlayer!!.setInfoListener(infoListener)
        mediaPlayer!!.setSeekCompleteListener(seekCompleteListener)
        mediaPlayer!!.setListener(eventListener)
        mediaPlayer!!.setErrorListener(errorListener)
        mediaPlayer!!.setSpeedListener(clockChangeListener)
        mediaPlayer!!.setBufferingListener(bufferingUpdateListener)
        val activityStateService = playerContainer.activityStateService
        activityStateService.addListenerForStates(lifecycleListener,
                LifecycleState.ACTIVITY_PAUSE, LifecycleState.ACTIVITY_RESUME)
        // A stored value of 1 selects player type 1; any other value, including the default 2,
        // selects type 2.
        val type = playerContainer.settingsStore.getInt("live_video_play_type", 2)

        fastSeekEnabled = true

        val playerType = if (type == 1) 1 else 2
        // Defaults for items: 500 cache time, hardware codec per fastSeekEnabled, start when
        // prepared, and this instance's hash code as the neuron session.
        mediaItemCommonParams = ItemParams.Builder()
                .setCacheTime(500L)
                .setEnableHWCodex(fastSeekEnabled)
                .setPlayerType(playerType)
                .setStartWhenPrepared(true)
                .setNeuronSession(hashCode().toString())
                .build()
    }

    /**
     * Observers hear the new resource first, then the settings store takes its play config, or
     * null when the resource is null.
     */
    fun notifyMediaResourceChanged(mediaResource: MediaResource?) {
        mediaResourceObservers.forEachElement { input ->
            input.onResourceChanged(mediaResource)
        }
        playerContainer.settingsStore.updatePlayConfig(mediaResource?.playConfig)
    }

    /**
     * forceFromNative reads the live player speed, 1.0 without a player; otherwise it returns the
     * stored speed setting, 1.0 by default.
     */
    override fun getPlaySpeed(forceFromNative: Boolean): Float {
        return if (forceFromNative) (if (mediaPlayer != null)
            mediaPlayer!!.speed
        else
            1.0f)
        else playerContainer.settingsStore.getFloat("player_key_video_speed", 1.0f)
    }

    private fun initPlayer(args: PlayerBundle?) {
        val player = createPlayContext()
        player.initialize(playAdapter!!)
        this.mediaPlayer = player
    }

    /**
     * The adapter wraps the container, and playerReady is reset on each call.
     */
    private fun initPlayAdapter(args: PlayerBundle?) {
        val adapter = WeakPlayerAdapter(
                playerContainer)
        playerReady = false
        playAdapter = adapter
    }

    fun logPlayerInfo() {
        val controller = playerContainer.layoutManager.getCurrentPlayableParamsV2()
        val message = StringBuilder()
                .append("PlayerInfo@{")
                .append("state: " + state + ", position: " + getCurrentPosition() + ", quality: " + getCurrentQuality() + ", ")
                .append("video: " + controller)
                .append("}")

        BLog.i(TAG, this.toString() + ", " + message)
    }

    /**
     * A reference-counted player is released only once its count drops to 0 or below; until then
     * the field keeps pointing at it. Any other player is released at once.
     */
    override fun onDestroy() {
        playerContainer.activityStateService.removeListener(lifecycleListener)
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            if (mediaPlayer is AtomicCounter<*>) {
                mediaPlayer.decrement()
                if (mediaPlayer.getCount() <= 0) {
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
        // The timer is cancelled and purged only when a task is registered, and both references
        // are dropped.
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

    /**
     * The render layer detaches before release so it does not keep using a released player.
     */
    private fun releasePlayer(player: PlayerCore) {
        playerContainer.renderLayer.onRenderContextDetached(player)
        player.release()
        mediaPlayer = null
    }

    private fun reportProgress(notifyLifecycle: Boolean) {
        playerContainer.reportBoard.notifyVideoStart(getCurrentQuality(), getDuration(), getCurrentPosition())
    }

    /**
     * Wraps the player's current data source in a new MediaItemWrapper on each call; null without
     * a player or an item.
     */
    override fun getCurrentItem(): MediaItemHolder? {
        if (mediaPlayer != null) {
            val item = mediaPlayer!!.getDataSource()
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

    /**
     * Stores the state and updates the screen flag before any notification. 2 clears a pending
     * restart, while 4 and 5 are mirrored into the player.
     */
    private fun setState(newState: Int) {
        BLog.i(TAG, "state change, target state = " + newState)
        playState = newState
        updateScreenOn(newState)

        when (newState) {
            2 -> restartWhenResume = false
            4 -> mediaPlayer?.setState(4)
            5 -> mediaPlayer?.setState(5)
        }

        val observableListWrapper = stateObservers.get(newState)
        // With listeners for this state, they, dispatchState and dataSource.notifyState run
        // through HandlerThreads.postOrRun and player info is logged; otherwise only dispatchState
        // runs, directly.
        if (observableListWrapper != null && !observableListWrapper.isEmpty()) {
            HandlerThreads.postOrRun {
                observableListWrapper.forEachElement { listener -> listener.onStateChanged(newState) }

                playerContainer.dispatchState(newState)
                playerContainer.dataSource.notifyState(newState)
            }
            logPlayerInfo()
        } else {
            playerContainer.dispatchState(newState)
        }
    }

    private fun updateScreenOn(state: Int) {
        // Keep the screen on only while preparing, prepared or playing
        HandlerThreads.postOrRun {
            // pause and resume write playState without calling setState, so this flag is not
            // changed by them.
            playerContainer.renderLayer.setKeepScreenOn(state == 4 || state == 2 || state == 3)
        }
    }

    private fun notifyBufferingEnd() {
        infoObservers.forEachElement { listener -> listener.onBufferingEnd() }
    }

    private fun notifyBufferingStart(extra: Int) {
        infoObservers.forEachElement { listener -> listener.onBufferingStart(extra) }
    }

    override fun getCurrentPosition(): Int {
        // 0 without a player; the Long position is narrowed to Int.
        return if (mediaPlayer != null) mediaPlayer!!.currentPosition.toInt() else 0
    }

    override fun getDuration(): Int {
        if (durationOverride > 0) {
            return durationOverride
        }
        return if (mediaPlayer != null) mediaPlayer!!.duration.toInt() else 0
    }

    /**
     * Checked through the mapped state getter: only states other than 0, 7 and 10 move to 7, reset
     * the display and stop the timer.
     */
    override fun stop() {
        BLog.i(TAG, "call player stop")
        if (state != 0 &&
                state != 7 &&
                state != 10) {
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

    /** Stops playback and drops the current item; the core stays ready for another resource. */
    override fun release() {
        stop()
        mediaPlayer?.removeMediaItem(null)
    }

    /**
     * The HDR flag comes from the resource's current play index. If createPlayer returns null, the
     * method ends with mediaResource, retryCount and autoStart already changed but mediaItemParams
     * and the player untouched.
     */
    override fun setMediaResource(mediaResource: MediaResource,
                             autoStart: Boolean, itemParams: ItemParams) {
        var itemParams = itemParams
        BLog.i(TAG, "setMediaResource, autoStart:" + autoStart + ", mediaResource:" + mediaResource)
        if (!isResourceValid(mediaResource)) {
            BLog.i(TAG, "need update, can not play")
            // With a rejected resource, a playing player (state 4) is paused and nothing else
            // changes.
            if (state == 4) {
                pause()
            }
            return
        }

        this.mediaResource = mediaResource
        retryCount = 0
        this.autoStart = autoStart

        itemParams = ItemParams.Builder(itemParams).setHdr(
                this.mediaResource?.currentPlayIndex?.isHdr == true).build()

        val controller = playerContainer.layoutManager.getCurrentPlayableParamsV2()
        val mediaItem = mediaItemTransformer.createPlayer(controller, mediaResource,
                itemParams, null) ?: return

        if (mediaItem is IjkMediaItem) {
            val mediaSource = mediaItem.mediaSource
            mediaSource?.setAssetUpdateListener(assetUpdateListener)
        }

        configureMediaItem(mediaItem)
        mediaItemParams = itemParams
        setState(2)
        mediaPlayer?.setMediaItem(mediaItem)

        BLog.i(TAG, "setMediaResource(), video: " + controller)

        updateCodecConfig()
        notifyMediaResourceChanged(mediaResource)
    }

    private fun isResourceValid(mediaResource: MediaResource?): Boolean {
        return true
    }

    /**
     * The requested speed goes to the reportBoard, the settings store and observers, but the
     * player receives 1.99 in place of exactly 2: e.g. 2.0 is stored as 2.0 and executed as 1.99.
     */
    override fun setPlaySpeed2(speed: Float) {
        playerContainer.reportBoard.onSpeedChanged(speed)
        playerContainer.settingsStore.putFloat("player_key_video_speed", speed)
        val playerSpeed = if (speed == 2f) 1.99f else speed
        mediaPlayer?.execute<Float>(IMediaPlayAdapter.Ops.OpSwitchSpeed, playerSpeed)
        BLog.i(TAG, "setPlaySpeed(),  speed =$speed")
        speedObservers.forEachElement { input -> input.setSpeed(speed) }
    }

    override fun setPlayerListener(listener: VideoListener?) {
        resourceListener = listener
    }

    override fun removeStateObserver(observer: PlayStateObserver) {
        renderObservers.remove(observer)
    }

    override fun setErrorListener(callback: QualitySwitchListener?) {
        playerCallback = callback
    }

    override fun setItemParams(params: ItemParams) {
        mediaItemCommonParams = params
    }

    /**
     * Points the player at a DisplayTarget with a null target and 1; without a player it does
     * nothing.
     */
    override fun reset() {
        if (mediaPlayer != null) {
            mediaPlayer!!.setDisplay(DisplayTarget(null, 1))
        }
    }

    /**
     * The PlaybackGuard check comes first, so a blocked guard skips even the log and the restart
     * bookkeeping.
     */
    override fun resume() {
        if (PlaybackGuard.isBlocked()) return

        BLog.i(TAG, "call player resume, mRestartWhenResume:$restartWhenResume")
        if (isPlayDisabled()) {
            BLog.w(TAG, "disable play, cannot resume")
            return
        }
        val needRestart = mediaPlayer != null && mediaPlayer!!.needRestartWhenResume()

        // The item is rebuilt either after restart() was armed or when the play context marked a
        // restart on pause. The plain start path runs only when neither holds.
        if (restartWhenResume || needRestart) {
            restartWhenResume = false
            val params = mediaItemParams
            if (params == null) {
                return
            }
            val startPosition: Long
            // State 6 restarts from 0. Otherwise a play context that marked a restart supplies its
            // restart position, and any other case supplies getCurrentPosition.
            if (playState != 6) {
                if (needRestart) {
                    startPosition = if (mediaPlayer != null) mediaPlayer!!.getRestartPosition() else 0
                } else {
                    startPosition = getCurrentPosition().toLong()
                }
            } else {
                startPosition = 0
            }
            // Only the start position changes; play() then builds a fresh item from these params.
            mediaItemParams = ItemParams.Builder(params)
                    .setStartPosition(startPosition).build()
            BLog.i(TAG, "call play from resume for restart, startPosition:$startPosition")
            play()
        } else {
            mediaPlayer?.resume()
            // After a plain resume, states 3, 5, 101 and 6 become 100, which the state getter
            // reports as 4; state listeners are not notified.
            if (playState == 3
                    || playState == 5
                    || playState == 101
                    || playState == 6) {
                playState = 100
            }
        }
    }

    private fun isPlayDisabled(): Boolean {
        return false
    }

    /**
     * The play context runs on the calling thread's looper, or on the main looper when that thread
     * has none.
     */
    private fun createPlayContext(): AbstractHost {
        var looper = Looper.myLooper()
        if (looper == null) {
            looper = Looper.getMainLooper()
        }
        return MediaPlayContextImpl(looper!!)
    }

    /**
     * Only arms the flag; the rebuild happens on the next resume, unless setState(2) clears it
     * first.
     */
    override fun restart() {
        BLog.i(TAG, "restartWhenResume()")
        restartWhenResume = true
    }

    /**
     * Rebuilds the current item from mediaResource and mediaItemParams and forces autoStart, so
     * onPrepared will call resume.
     */
    override fun play() {
        BLog.i(TAG, "call player play")
        val resource = mediaResource ?: run {
            BLog.w(TAG, "could not play, because mediaResource is null or currentMediaItemParams is null")
            return
        }
        val startPosition = mediaItemParams ?: run {
            BLog.w(TAG, "could not play, because mediaResource is null or currentMediaItemParams is null")
            return
        }

        val adjustedStartPosition = ItemParams.Builder(startPosition).build()
        mediaItemParams = adjustedStartPosition

        val controller = playerContainer.layoutManager.getCurrentPlayableParamsV2()
        val mediaItem = mediaItemTransformer.createPlayer(controller, resource, adjustedStartPosition, null)
        if (mediaItem == null) {
            BLog.e(TAG, "something error, create mediaItem failed")
            return
        }
        if (mediaItem is IjkMediaItem) {
            val mediaSource = mediaItem.mediaSource
            mediaSource?.setAssetUpdateListener(assetUpdateListener)
        }

        autoStart = true
        configureMediaItem(mediaItem)
        setState(2)
        mediaPlayer?.setMediaItem(mediaItem)
    }

    private fun configureMediaItem(mediaItem: MediaItem<*>) {
        mediaItem.setBufferConfig(0, 2000)
    }

    /**
     * The player's getState() of 2 maps to IJK_PLAYER, 1 to ANDROID_PLAYER, and anything else or
     * no player to NONE.
     */
    private fun updateCodecConfig() {
        codecConfig.player = when (mediaPlayer?.getState()) {
            2 -> PlayerCodecConfig.Player.IJK_PLAYER
            1 -> PlayerCodecConfig.Player.ANDROID_PLAYER
            else -> PlayerCodecConfig.Player.NONE
        }
        codecConfig.useIjkMediaCodec = fastSeekEnabled
    }

    override fun getCurrentQuality(): Int {
        // 0 when there is no resource or no current play index.
        return mediaResource?.currentPlayIndex?.quality ?: 0
    }

    /**
     * Resetting the retry count gives asset updates after a switch a full budget of attempts.
     */
    override fun setQuality(quality: Int) {
        retryCount = 0
        BLog.i(TAG, "call player switch quality :$quality")
        mediaPlayer?.setQuality(quality, 0, 0)
    }

    /**
     * Seeks closer than 1000 to the current position are dropped: at 10000, a seek to 10500 is
     * ignored while 11200 goes ahead. The mapped position goes to the player and observers; the
     * log shows the requested one.
     */
    override fun seekTo(position: Int) {
        if (abs(position - getCurrentPosition()) < 1_000) {
            return
        }
        playerContainer.reportBoard.onSeekPosition(getCurrentPosition())
        val seekPosition = seekMapper?.mapPosition(position) ?: position
        mediaPlayer?.seekTo(seekPosition.toLong())
        seekObservers.forEachElement { input -> input.seekTo(seekPosition) }
        BLog.i(TAG, "[player]seek to $position")
    }

    override fun pause() {
        BLog.i(TAG, "call player pause")
        mediaPlayer?.pause()
        // Only states 4 and 100 become 101, reported as 5 by the state getter, and setState is not
        // called.
        if (playState == 4 || playState == 100) {
            playState = 101
        }
    }

    override val looper: Looper
        get() = mediaPlayer?.getLooper() ?: Looper.getMainLooper()

    /**
     * Returns a builder seeded with the shared params; edits take effect only once passed back
     * through setItemParams.
     */
    override fun getItemParamsEditor(): ItemParams.Builder {
        return ItemParams.Builder(mediaItemCommonParams)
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
        // Removes the listener from every state it was registered for and drops keys whose list
        // ends up empty.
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

    /**
     * Must be called before onCreate; onCreate and every listener read this lateinit field.
     */
    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    companion object {
        private const val TAG = "PlayerCoreServiceV2"
    }
}
