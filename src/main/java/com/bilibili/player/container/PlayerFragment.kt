/*
 * Embeds a player control container in a Fragment and exposes it through the PlayerHost interface.
 * startPlayer stores the params, clamps the requested start position against the playlist, records
 * a landscape fullscreen layout and attaches the fragment to the host container. onCreate then
 * builds the ControlContainer, and onViewCreated ends in setupPlayerListeners, which registers
 * services and listeners and marks the player ready. Play requests and completion listeners that
 * arrive before readiness are queued and replayed at that point, while several other host methods
 * return null or false, or do nothing, until then. Playback outcomes reach the PreparedListener
 * callback, and onDestroy undoes the registrations.
 */
package com.bilibili.player.container

import tv.danmaku.android.log.BLog

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.core.BusinessServiceLauncher
import app.core.BusinessTypes
import app.core.CachingDataSource
import app.core.ChronosPlugin
import app.core.ClientConfig
import app.core.ComponentProvider
import app.core.ControlContainer
import app.core.Dimens
import app.core.ForwardingPlaybackController
import app.core.KeyEventHandler
import app.core.LayoutConfig
import app.core.LifecycleObserver3
import app.core.MediaResolveTaskFactory
import app.core.PlayableHistoryProvider
import app.core.PlaybackListener
import app.core.PlaybackTracker
import app.core.PlayStateObserver
import app.core.PlayerParams
import app.core.PlayerEventNotifier
import app.core.PlayerHost
import app.core.PlayerInfo
import app.core.PlayerModuleRegistry
import app.core.PlayerQualityService
import app.core.PlayProgressService
import app.core.PlaylistItem
import app.core.PreparedListener
import app.core.RenderSupport
import app.core.SurfaceProvider
import app.core.ToastLayoutIds
import app.core.Video
import app.core.VideoPlaybackDirector

import com.bilibili.player.constant.BusinessType
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.container.toast.PlayerToast
import com.bilibili.player.container.unite.service.PlayerSceneUniteService
import com.bilibili.player.event.PlayerEventBus
import com.bilibili.player.render.IVideoRenderLayer
import com.bilibili.player.resolve.AbsMediaResourceResolveTask

import java.util.ArrayList
import java.util.EnumMap

class PlayerFragment : Fragment(), PlayerHost {
    /**
     * Each holder is registered with its matching descriptor in setupPlayerListeners and
     * unregistered with the same pair in onDestroy; only sceneServiceHolder and playerEventHolder
     * are read here, and their get() results are treated as possibly null.
     */
    private val videoHolder = ComponentProvider.Holder<PlayerQualityService>()
    private val resolverHolder = ComponentProvider.Holder<KeyEventHandler>()
    private val resolveInfoHolder = ComponentProvider.Holder<PlaybackTracker>()
    private val playerEventHolder = ComponentProvider.Holder<PlayerEventNotifier>()
    private val mediaHolder = ComponentProvider.Holder<PlayProgressService>()
    private val surfaceHolder = ComponentProvider.Holder<SurfaceProvider>()
    private val sceneHolder = ComponentProvider.Holder<ChronosPlugin>()
    private val sceneServiceHolder = ComponentProvider.Holder<PlayerSceneUniteService>()

    /**
     * Kept so that a bus bound before the core's layout manager exists can be applied again in
     * onViewCreated.
     */
    private var eventBus: PlayerEventBus? = null
    /**
     * Taken from playerParams.listener in startPlayer and replaced by the layout manager's source
     * in setupPlayerListeners when that source is a CachingDataSource; startPlayer uses it to
     * clamp the start indices.
     */
    private var playlist: CachingDataSource? = null
    private var callback: PreparedListener? = null

    /**
     * Must be assigned before updateBusinessType reads it; onViewCreated ensures this by calling
     * initBusinessType before setupPlayerListeners.
     */
    private lateinit var businessType: BusinessType

    /**
     * Stays null until onCreate builds it, and onCreate builds it only when startPlayer has set
     * playerParams, which is why calls on it use ?.
     */
    private var playerCore: ControlContainer? = null
    private lateinit var playerParams: PlayerParams
    /**
     * Handed to the builder in onCreate, so entries must be put in startPlayer before the fragment
     * transaction triggers onCreate.
     */
    private val controlContainers: EnumMap<ControlContainerType, LayoutConfig> = EnumMap(ControlContainerType::class.java)
    /**
     * Filled by addCompletionListener while the player is not ready and drained once in
     * setupPlayerListeners.
     */
    private val pendingReadyActions: MutableList<PlayerHost.SimpleListener> = ArrayList(2)

    private var lastSpeedToast: Boolean? = false

    private var container: ViewGroup? = null

    private var hostActivity: FragmentActivity? = null

    /**
     * In the code shown here it is set to true only in setupPlayerListeners and is never reset.
     */
    private var isReady = false

    /**
     * 播放器就绪后注册监听与服务，并执行就绪前挂起的播放请求
     */
    private fun setupPlayerListeners() {
        // The layout manager's own source wins over the listener from startPlayer when it is a
        // CachingDataSource.
        val source = playerCore?.layoutManager?.getSource()
        if (source is CachingDataSource) {
            playlist = source
        }
        Log.e("PlayerFragment", "onReady: $source")
        playerCore?.layoutManager?.setStorage(PlayableHistoryProvider())
        playerCore?.layoutManager?.addListener(playerListener)
        // Auto play is switched off, so playback starts only through the explicit play call below
        // or from callers.
        playerCore?.layoutManager?.setAutoPlayEnabled(false)
        playerCore?.playerCoreService?.addStateObserver(playlistListener)
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(PlayerQualityService::class.java),
            videoHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java),
            resolverHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java),
            resolveInfoHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(PlayerEventNotifier::class.java),
            playerEventHolder
        )
        // Handler ids 10 and 11 each receive their own ForwardingPlaybackController instance.
        playerCore?.layoutManager?.addHandler(
            10,
            ForwardingPlaybackController()
        )
        playerCore?.layoutManager?.addHandler(
            11,
            ForwardingPlaybackController()
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(PlayerSceneUniteService::class.java),
            sceneServiceHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(PlayProgressService::class.java),
            mediaHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(SurfaceProvider::class.java),
            surfaceHolder
        )
        playerCore?.serviceManager?.register(
            ComponentProvider.TypedDescriptor.of(ChronosPlugin::class.java),
            sceneHolder
        )
        // isReady is set before the queued actions run, so an action that calls play or another
        // ready-guarded method acts at once instead of being queued again.
        isReady = true
        updateBusinessType()

        // Actions queued through addCompletionListener run once here and are then cleared; actions
        // added after this point run immediately.
        for (action in pendingReadyActions) {
            action.onEvent()
        }
        pendingReadyActions.clear()

        // Pending indices are -1 unless startPlayer or an early play call stored them; for
        // example, a stored pair (video 2, item 0) plays as play(2, 0) and is then reset to -1, so
        // it cannot replay. If either index is negative, nothing is played.
        if (pendingItemIndex < 0 || pendingVideoIndex < 0) {
            setAutoNext(autoNext)
            return
        }
        play(pendingVideoIndex, pendingItemIndex)
        pendingVideoIndex = -1
        pendingItemIndex = -1
        // Re-applies the stored flag now that the scene service has been registered.
        setAutoNext(autoNext)
    }

    private var autoNext: Boolean = true

    /**
     * The flag is always stored; it reaches the scene service only once ready, and a value set
     * earlier is pushed by setupPlayerListeners.
     */
    override fun setAutoNext(autoNext: Boolean) {
        this.autoNext = autoNext
        if (!isPlayerReady()) return
        sceneServiceHolder.get()?.setShouldShow(this.autoNext)
    }

    private var pendingVideoIndex: Int = -1
    private var pendingItemIndex: Int = -1

    /**
     * Before readiness only the latest pair is kept, and each call overwrites the previous one.
     * Once ready, the saved speed (default 1.0) is applied without a toast, the completion setting
     * is written, and the layout manager then plays.
     */
    fun play(videoIndex: Int, itemIndex: Int) {
        BLog.i("PlayerFragment", "play(), videoIndex:$videoIndex, itemIndex:$itemIndex")
        if (!this.isReady) {
            pendingVideoIndex = videoIndex
            pendingItemIndex = itemIndex
            return
        }
        var initialSpeed = 1.0f
        if (activity != null) {
            initialSpeed = this.playerCore!!.settingsStore.getFloat("player_key_video_speed", 1.0f)
        }
        setSpeed(initialSpeed, false)
        applyCompletionAction()
        val core = playerCore ?: return
        core.layoutManager.play(videoIndex, itemIndex)
    }

    fun playNext(autoPlay: Boolean) {
        if (!isPlayerReady()) {
            return
        }
        // Despite its name, this only sets the layout manager's loop flag.
        playerCore?.layoutManager?.setLoop(autoPlay)
    }

    /**
     * Translates the client setting into the stored key: 0 stays 0, 1 becomes 4 and 2 stays 2; any
     * other value leaves the stored setting unchanged.
     */
    private fun applyCompletionAction() {
        when (ClientConfig.completionActionOf(context)) {
            0 -> {
                playerCore?.settingsStore?.putInt("pref_player_completion_action_key3", 0)
            }
            1 -> {
                playerCore?.settingsStore?.putInt("pref_player_completion_action_key3", 4)
            }
            2 -> {
                playerCore?.settingsStore?.putInt("pref_player_completion_action_key3", 2)
            }
        }
    }

    /**
     * Rebuilds the data provider from the current businessType; before the core exists this does
     * nothing, but the value is kept and applied in setupPlayerListeners.
     */
    private fun updateBusinessType() {
        playerCore?.layoutManager?.setDataProvider(MediaResolveTaskFactory(businessType))
    }

    /**
     * Bridges layout manager events to this fragment: play and resolve failures go to the
     * PreparedListener, and the end of playback toggles the unite scene.
     */
    private val playerListener = object : VideoPlaybackDirector.PlaybackListener {
        override fun onItemEnd(
            item: PlaylistItem,
            video: Video,
        ) {
            // When another item follows, this only calls playNext(false), which sets loop to
            // false.
            if (!hasNextVideo()) {
                return
            }
            playNext(false)
        }

        override fun onItemStart(
            to: PlaylistItem,
            cur: Video,
        ) {}

        override fun onResolveFailed(
            video: Video,
            playableParams: Video.PlayableParams,
            errorInfo: AbsMediaResourceResolveTask.ErrorInfo,
        ) {
            super.onResolveFailed(video, playableParams, errorInfo)
            // A resolve failure is reported as onPrepared(false, name, code, message), the same
            // shape used for play errors below.
            callback?.onPrepared(
                false, playableParams.name, errorInfo.errorCode, errorInfo.msg
            )
        }

        override fun onFinish() {
            super.onFinish()
            sceneServiceHolder.get()?.toggleUniteScene()
        }

        override fun onPlayError(
            video: Video,
            playableParams: Video.PlayableParams,
            errorCode: Int,
            errorMsg: String,
        ) {
            super.onPlayError(video, playableParams, errorCode, errorMsg)
            callback?.onPrepared(
                false, playableParams.name, errorCode, errorMsg
            )
        }

    }

    /**
     * A start from the core service is reported as a successful prepare with onPrepared(true).
     */
    private val playlistListener = object : PlayStateObserver {
        override fun onStart() {
            callback?.onPrepared(true)
        }
    }


    /**
     * The toast text is the raw float followed by X, for example 1.5 gives "1.5X"; play passes
     * false, so restoring the saved speed stays silent.
     */
    fun setSpeed(speed: Float, needToast: Boolean) {
        playerCore?.playerCoreService?.setPlaySpeed2(speed)
        if (!needToast) {
            return
        }
        showToast("${speed}X")
    }

    /**
     * Does nothing before readiness or for null or empty text; otherwise it shows a centered toast
     * with offset 32 for 2000 ms, with the text under extra_title.
     */
    fun showToast(text: String?) {
        if (!isReady) {
            return
        }
        if (!text.isNullOrEmpty()) {
            showToast(
                PlayerToast.Builder()
                    .gravity(Gravity.CENTER)
                    .offset(32)
                    .extra("extra_title", text)
                    .duration(2000L)
                    .build()
            )
        }
    }

    private fun showToast(toast: PlayerToast) {
        playerCore?.toastLayer?.showToast(toast)
    }

    /**
     * The fallback 1 applies only when there is no arguments bundle, because Bundle.getInt returns
     * 0 for a missing key; setBusinessType writes its code back into the arguments, so that value
     * is what gets read here.
     */
    private fun initBusinessType() {
        val businessType = arguments?.getInt("businessType") ?: 1
        this.businessType = BusinessTypes.fromCode(businessType)
    }

    override fun getPlayableParams(): Video? {
            if (!isPlayerReady()) {
                return null
            }
            return playerCore?.layoutManager?.getVideo()
        }

    /**
     * The core gets the key first; after that, in thumb mode the event is left unhandled, and a
     * back-key press in any other mode is turned into bus event 10002 and consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (!isPlayerReady()) {
            return false
        }
        val handled: Boolean = playerCore?.dispatchKeyEvent(event) ?: false
        if (handled) {
            return true
        }
        val mode = playerCore?.controlContainer?.screenMode
        if (mode == ScreenModeType.THUMB) {
            return false
        }
        // 仅处理返回键的按下事件
        if (event == null || event.action != 0 || event.keyCode != 4) {
            return false
        }
        playerCore?.layoutManager?.getEventBus()?.dispatch(10002)
        return true
    }

    /**
     * If the core is not built yet, the forward is a no-op, and onViewCreated binds the stored bus
     * again.
     */
    override fun bindEventBus(eventBus: PlayerEventBus) {
        this.eventBus = eventBus
        playerCore?.layoutManager?.setEventBus(eventBus)
    }

    override fun getPlayerService(): PlayerInfo? {
            if (!isPlayerReady()) {
                return null
            }
            // Returns null before readiness, and also when the current params are not a
            // PlayerInfo, because the as? cast fails.
            return playerCore?.layoutManager?.getCurrentPlayableParamsV2() as? PlayerInfo
        }

    override fun setCallback(callback: PreparedListener) {
        this.callback = callback
    }

    /**
     * Stores the type, persists its code into the arguments when a bundle exists, and refreshes
     * the data provider.
     */
    override fun setBusinessType(businessType: BusinessType) {
        this.businessType = businessType
        arguments?.putInt("businessType", BusinessTypes.toValue(businessType))
        updateBusinessType()
    }

    override fun startPlayer(
        playerParams: PlayerParams,
        containerId: Int,
        activity: FragmentActivity?,
        videoIndex: Int,
        itemIndex: Int
    ) {
        BLog.i(
            "PlayerFragment",
            "prepare(), videoIndex:$videoIndex, itemIndex:$itemIndex"
        )
        // Returning here leaves playerParams unset, so onCreate would not build the core.
        if (activity == null) {
            return
        }

        this.playerParams = playerParams
        playlist = playerParams.listener as? CachingDataSource

        // These config values are set before onCreate passes playerParams to the builder.
        playerParams.config.setTimeout(800L)
        playerParams.config.setKeepScreenOn(true)
        playerParams.config
            .setRenderType(
                if (RenderSupport.instance.isTextureSupported) IVideoRenderLayer.Type.TypeTextureView
                else IVideoRenderLayer.Type.TypeSurfaceView
            )
        var mVideoIndex = videoIndex
        // Only upper bounds are clamped: with 3 videos, videoIndex 5 becomes 0, and an itemIndex
        // at or past the episode count, or for a missing video, becomes 0. Negative values pass
        // through, and setupPlayerListeners then skips the play. Without a playlist, the pending
        // indices are left as they were.
        playlist?.run {
            if (this.videoCount() <= mVideoIndex) {
                mVideoIndex = 0
            }
            pendingVideoIndex = mVideoIndex
            val video = this.getVideo(mVideoIndex)
            pendingItemIndex = if (video == null || this.episodeCount(video) <= itemIndex) 0 else itemIndex
        }
        BLog.i("PlayerFragment", "pendingPlayVideoIndex: $pendingVideoIndex, pendingPlayVideoItemIndex: $pendingItemIndex")

        val landscape = LayoutConfig().apply {
            this.screenMode = ScreenModeType.LANDSCAPE_FULLSCREEN
            this.layoutRes = ToastLayoutIds.LAYOUT_LANDSCAPE
            this.panelOffset = activity.resources.getDimensionPixelOffset(Dimens.PANEL_OFFSET)
        }
        controlContainers[ControlContainerType.LANDSCAPE_FULLSCREEN] = landscape

        // With containerId 0 the fragment is not attached here, so this call does not start its
        // lifecycle or the core.
        if (containerId == 0) {
            return
        }
        this.container = activity.findViewById(containerId)
        hostActivity = activity
        // commitNow runs the transaction synchronously, so the fragment reaches the host's
        // lifecycle state before this returns, and the AllowingStateLoss variant lets it run even
        // after the host has saved its state.
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, this, "player_fragment")
            .commitNowAllowingStateLoss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playerCore?.onConfigurationChanged(newConfig)
    }

    /**
     * Without playerParams no core or service launcher is created; an existing core is reused
     * rather than rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::playerParams.isInitialized) {
            return
        }
        if (playerCore == null) {
            playerCore = ControlContainer.Builder()
                .setContext(requireContext())
                .setPlayerParams(playerParams)
                .setControlContainerConfig(controlContainers)
                .build()
        }
        playerCore?.onCreate(savedInstanceState)
        // The launcher wraps the core's service manager, and bindBusinessServices in onViewCreated
        // depends on it being initialized here.
        businessServiceLauncher = BusinessServiceLauncher(playerCore!!.serviceManager)
    }

    /**
     * Unregisters the same descriptor and holder pairs that setupPlayerListeners registered, and
     * removes the listeners before the core itself is destroyed.
     */
    override fun onDestroy() {
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(PlayerQualityService::class.java),
            videoHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java),
            resolverHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java),
            resolveInfoHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(PlayerEventNotifier::class.java),
            playerEventHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(PlayerSceneUniteService::class.java),
            sceneServiceHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(PlayProgressService::class.java),
            mediaHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(SurfaceProvider::class.java),
            surfaceHolder
        )
        playerCore?.serviceManager?.unregister(
            ComponentProvider.TypedDescriptor.of(ChronosPlugin::class.java),
            sceneHolder
        )
        // The launcher may be missing when onCreate returned early for lack of playerParams.
        if (this::businessServiceLauncher.isInitialized) {
            businessServiceLauncher.release()
        }
        playerCore?.layoutManager?.removeListener(playerListener)
        playerCore?.playerCoreService?.removeStateObserver(playlistListener)
        playerCore?.onDestroy()
        playerCore?.controlContainer?.setListener(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        playerCore?.onPause()
    }

    override fun onResume() {
        super.onResume()
        playerCore?.onResume()
    }

    override fun onStart() {
        super.onStart()
        playerCore?.onStart()
    }

    override fun onStop() {
        super.onStop()
        playerCore?.onStop()
    }

    /**
     * Order matters: the core sees the view first, the stored bus is rebound, the business type is
     * read, services are bound, and setup then marks the player ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerCore?.onViewCreated(view, savedInstanceState)
        eventBus?.let {
            bindEventBus(it)
        }
        initBusinessType()
        bindBusinessServices()
        setupPlayerListeners()
    }

    override fun isPlayerReady(): Boolean {
        return isReady
    }

    /**
     * Returns false when the core or its layout manager is absent.
     */
    fun hasNextVideo(): Boolean {
        return playerCore?.layoutManager?.hasNext() == true
    }

    private fun bindBusinessServices() {
        businessServiceLauncher.bind(PlayerModuleRegistry.getModules())
    }

    private lateinit var businessServiceLauncher: BusinessServiceLauncher

    /**
     * When the holder yields null, the observer is dropped rather than queued.
     */
    override fun addObserver(observer: PlaybackListener) {
        playerEventHolder.get()?.addObserver(observer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null, and so no view, when the core was never built.
        return playerCore?.createView(inflater, container, savedInstanceState)
    }

    /**
     * Runs the action at once when ready; otherwise it waits in pendingReadyActions until
     * setupPlayerListeners.
     */
    override fun addCompletionListener(observer: PlayerHost.SimpleListener) {
        if (isReady) {
            observer.onEvent()
            return
        }
        pendingReadyActions.add(observer)
    }

    override fun setFirstItem(isFirst: Boolean) {
        // Always passes true as the first argument of show, with isFirst as the second.
        playerCore?.controlContainer?.show(true, isFirst)
    }

    override fun addLifecycleObserver(observer: LifecycleObserver3) {
        // Unlike addCompletionListener, an observer added before readiness is dropped, not queued.
        if (!isPlayerReady()) {
            return
        }
        playerCore?.controlContainer?.registerObserver(observer)
    }


    companion object

}
