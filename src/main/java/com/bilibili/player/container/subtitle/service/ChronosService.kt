/*
 * Connects the player to a ChronosView overlay that runs a resolved package and talks to it over
 * RPC in both directions. initChronos builds the view inside the container given to attachView. It
 * registers mLocalServiceImpl to answer calls coming from the package, and sets requestService
 * plus subtitleRequester to build and send outgoing calls through sendRequest. Player events turn
 * into outgoing requests: item start, seeks, subtitle lists and settings, screen mode changes and
 * play errors. An item start also asks ChronosResolver for a package, and its onResolved callback
 * runs that package only if the same work and video are still current. setPlayerContainer must
 * come before onCreate, and nothing is sent until attachView has built a valid view. While
 * playback runs, a shared one-thread daemon executor pushes the playback state every second.
 */
package com.bilibili.player.container.subtitle.service

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.SurfaceView
import android.view.ViewGroup
import app.core.CacheSizeUtil
import app.core.ChronosClient
import app.core.ChronosMethodRegistry
import app.core.ChronosResolver
import app.core.ChronosRpcApi
import app.core.ChronosRpcApiImpl
import app.core.ChronosRpcHandler
import app.core.ChronosRunner
import app.core.ChronosPackageHolder as ChronosRunnerPackageHolder
import app.core.ContainerStateListener
import app.core.CurrentWorkQuery
import app.core.EnhancedChronosView
import app.core.JsonSerializer
import app.core.HandlerThreads as MainThreadHandler
import app.core.PlaylistItem as MediaEntry
import app.core.PlayerBundle
import app.core.PlayerContainer
import app.core.PlayerWidgetHost
import app.core.ProgressListener
import app.core.RemoteServiceWrapper
import app.core.RpcCallHolder
import app.core.RpcCallback
import app.core.StateListener
import app.core.SubtitleListener as SubtitleConfigCallback
import app.core.SubtitleObserver as SubtitleListCallback
import app.core.Video
import app.core.VideoPlaybackDirector
import app.core.ViewCacheLayout
import app.core.pickFallbackValue
import app.core.pickPreferredValue
import com.bilibili.cron.ChronosPackage
import com.bilibili.cron.ChronosView
import com.bilibili.model.TVSubtitleItem
import com.bilibili.player.chronos.ChronosUnzip
import com.bilibili.player.chronos.http.ChronosRequest
import com.bilibili.player.chronos.http.ResponseProcessException
import com.bilibili.player.chronos.model.DmViewReply
import com.bilibili.player.chronos.model.SubtitleItem
import com.bilibili.player.chronos.model.SubtitleType
import com.bilibili.player.chronos.model.VideoSubtitle
import com.bilibili.player.chronos.rpc.DefaultDataSegmentProcessor
import com.bilibili.player.chronos.rpc.LocalServiceWrapper
import com.bilibili.player.chronos.rpc.local.model.Configurations
import com.bilibili.player.chronos.rpc.local.model.CurrentWork
import com.bilibili.player.chronos.rpc.local.model.CurrentWorkInfo
import com.bilibili.player.chronos.rpc.local.model.DanmakuSwitch
import com.bilibili.player.chronos.rpc.local.model.EventReport
import com.bilibili.player.chronos.rpc.local.model.NativeLog
import com.bilibili.player.chronos.rpc.local.model.PlaybackStatus
import com.bilibili.player.chronos.rpc.local.model.RelationShipChain
import com.bilibili.player.chronos.rpc.local.model.ReportDanmakuParam
import com.bilibili.player.chronos.rpc.local.model.RouteUrl
import com.bilibili.player.chronos.rpc.local.model.ScreenState
import com.bilibili.player.chronos.rpc.local.model.ShowToast
import com.bilibili.player.chronos.rpc.local.model.StaffFollowState
import com.bilibili.player.chronos.rpc.local.model.SubtitleList
import com.bilibili.player.chronos.rpc.local.model.UiMode
import com.bilibili.player.chronos.rpc.local.model.UnzipFile
import com.bilibili.player.chronos.rpc.local.model.UrlRequest
import com.bilibili.player.chronos.rpc.local.model.UserInfo
import com.bilibili.player.chronos.rpc.local.model.VideoSize
import com.bilibili.player.chronos.rpc.remote.model.CurrentWorkParam
import com.bilibili.player.chronos.rpc.remote.model.DanmakuConfigParam
import com.bilibili.player.chronos.rpc.remote.model.DmViewParam
import com.bilibili.player.chronos.rpc.remote.model.PlaybackStateParam
import com.bilibili.player.chronos.rpc.remote.model.ScreenStateParam
import com.bilibili.player.chronos.rpc.remote.model.ViewProgressParam
import com.bilibili.player.chronos.rpc_api.RpcException
import com.bilibili.player.chronos.rpc_api.RpcResult
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.container.toast.PlayerToast
import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import tv.danmaku.android.log.BLog

/**
 * Serves as the widget host that receives container lifecycle calls, as the progress listener that
 * receives onSeek, and as the callback of its own ChronosResolver, which onCreate registers.
 */
class ChronosService :
    PlayerWidgetHost,
    ProgressListener,
    ChronosResolver.ResolveCallback {
    /**
     * Handle of the repeating one-second clock task. It is set back to null whenever the task is
     * cancelled, so scheduleClockChanged can start a fresh one.
     */
    private var clockTask: ScheduledFuture<*>? = null
    /**
     * Latest resolved holder, stored even when its ids no longer match the playing item. The URL
     * and unzip handlers read its sandbox directory, and onDestroy releases its package.
     */
    private var currentResult: ChronosRunnerPackageHolder? = null
    /**
     * Name given to the package last passed to runPackage. tryRunPackage compares against it to
     * avoid reloading, and clearPackage resets it.
     */
    private var runningPackageName: String? = null
    /**
     * URL of the subtitle last chosen in onSelected, or null once the selection is cleared.
     */
    private var subtitleUrl: String? = null
    /**
     * While true, each view-progress request carries a video_guide map holding empty "attentions"
     * and "commandDMS" lists.
     */
    private var initialProgress = true
    /**
     * In isSurfaceRenderable, this flag, chronosEnabled and the API level decide between
     * SurfaceView and TextureView rendering.
     */
    private var surfaceEnabled = false
    /**
     * Executes the HTTP requests that the package asks for through handleUrlRequest.
     */
    private val rpcClient = ChronosClient()

    @Volatile
    private var released = false

    /**
     * Created once by initChronos. Most senders check isValid before building a request, and
     * onDestroy releases the view while holding its monitor.
     */
    @Volatile
    private var chronosView: ChronosView? = null
    /**
     * Parent that attachView supplies; initChronos adds the view to it.
     */
    private var containerView: ViewGroup? = null

    /**
     * Looks up a package for a work/video pair and reports back through onResolved.
     */
    private val sessionManager = ChronosResolver()

    private var chronosEnabled = false

    /**
     * setPlayerContainer must run first, because onCreate, onDestroy and every listener read this
     * field.
     */
    private lateinit var playerContainer: PlayerContainer

    /**
     * Pixel-to-dp divisor, 1 until setPlayerContainer reads the display density. At density 3, a
     * 48 px size becomes 16.
     */
    private var density: Float = 1f
    /**
     * Does nothing if the view already exists or no container is attached, so repeated calls after
     * success change nothing. It builds the view, inserts it, and then wires the RPC layer. Any
     * Throwable is logged and swallowed, which can leave chronosView set but not wired.
     */
    fun initChronos() {
        val container = containerView
        if (chronosView == null && container != null) {
            BLog.i(TAG, "init chronos")
            val version = try {
                ChronosView.getVersion()
            } catch (e: Throwable) {
                BLog.e(TAG, e, "init chronos failed")
            }
            try {
                BLog.i(TAG, "init chronos:$version")
                // Surface mode is chosen only when isSurfaceRenderable is true; otherwise the view
                // uses texture mode.
                if (isSurfaceRenderable()) {
                    chronosView = EnhancedChronosView(container.context, ChronosView.RenderMode.surface)

                    (chronosView?.getChildAt(0) as SurfaceView?)?.apply {
                        setZOrderMediaOverlay(true)
                    }
                    BLog.i(TAG, "chronos surfaceView")
                } else {
                    chronosView = EnhancedChronosView(container.context, ChronosView.RenderMode.texture)
                    BLog.i(TAG, "chronos textureView")
                }
                // Index 0 makes the view the first child, drawn beneath its siblings; MATCH_PARENT
                // sizes it to the whole container.
                container.addView(
                    chronosView,
                    0,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                chronosView?.apply {
                    // One JsonSerializer instance goes to both the inbound
                    // DefaultDataSegmentProcessor and the outbound RemoteServiceWrapper.
                    val entity = JsonSerializer()
                    requestService = ChronosRpcApiImpl()
                    val localServiceRepository = ChronosMethodRegistry()
                    // Registers mLocalServiceImpl so that calls coming from the package are
                    // dispatched to its handlers.
                    localServiceRepository.registerHandlers(mLocalServiceImpl)
                    val defaultDataSegmentProcessor =
                        DefaultDataSegmentProcessor(entity, localServiceRepository)
                    localService = LocalServiceWrapper(defaultDataSegmentProcessor)
                    // Outgoing wrapper built on the same registry. sendRequest sends everything
                    // through this field, so requests made before this point are dropped.
                    subtitleRequester = RemoteServiceWrapper(
                        entity,
                        this,
                        defaultDataSegmentProcessor.localServiceRepository
                    )
                    // The inbound side is attached to the view only after both directions are
                    // wired.
                    localService?.attachView(this)
                }
            } catch (e: Throwable) {
                BLog.e(TAG, e, "init chronos failed")
            }
        }
    }
    /**
     * Inbound side of the RPC layer: attached to the view in initChronos and detached in
     * onDestroy.
     */
    private var localService: LocalServiceWrapper? = null

    /**
     * Must be called before any request can reach the package, because view creation depends on
     * the container stored here.
     */
    fun attachView(container: ViewCacheLayout) {
        this.containerView = container

        initChronos()
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
        // Falls back to a density of 1 when the context, resources or display metrics are null.
        density = playerContainer.context?.resources?.displayMetrics?.density ?: 1f
    }

    /**
     * Sets released first so late seeks return early. It then tears down the view and resolver,
     * and cancels the clock without interrupting a running tick. Next it removes every listener
     * that onCreate added and releases the resolved package last.
     */
    override fun onDestroy() {
        released = true
        clearObserver()
        localService?.detachView()
        sessionManager.release()
        chronosView?.let {
            // Holds the view's monitor during release, so the release cannot interleave with other
            // code that locks the same view.
            synchronized(it) {
                it.release()
            }
        }
        clockTask?.cancel(false)
        // Removes the cancelled task from the queue of the executor that all instances share.
        CLOCK_EXECUTOR.purge()
        clockTask = null

        playerContainer.layoutManager.removeListener(playbackListener)
        playerContainer.controlContainer.removeVisibilityObserver(controlStateListener)
        playerContainer.playerCoreService.removeStateListener(stateListener)
        playerContainer.playerCoreService.removeProgressListener(this)
        playerContainer.subtitleController.removeObserver(subtitleListListener)
        playerContainer.subtitleController.removeListener(subtitleConfigListener)

        currentResult?.chronosPackage?.release()
    }

    private var subtitleRequester: RemoteServiceWrapper? = null
    private var requestService: ChronosRpcApi? = null
    private var observer: CurrentWorkQuery? = null

    /**
     * The observer answers relationship, current-work and work-info queries; without one those
     * handlers complete with null or fail.
     */
    fun setObserver(observer: CurrentWorkQuery) {
        this.observer = observer
    }

    fun clearObserver() {
        this.observer = null
    }

    /**
     * Adds the same listeners that onDestroy removes and clears released, so onSeek sends again.
     */
    override fun onCreate(savedInstanceState: PlayerBundle?) {
        released = false
        playerContainer.layoutManager.addListener(playbackListener)
        playerContainer.playerCoreService.addStateListener(stateListener)
        playerContainer.controlContainer.addVisibilityObserver(controlStateListener)
        playerContainer.playerCoreService.addProgressListener(this)
        playerContainer.subtitleController.addObserver(subtitleListListener)
        playerContainer.subtitleController.addListener(subtitleConfigListener)
        sessionManager.setCallback(this)
    }

    /**
     * Always stores the holder, but runs the package only if the current params still carry the
     * same work id (fallback value) and video id (preferred value). sendCurrentWork passes them in
     * that order. For example, a result for w1/v1 that arrives while w2 plays is only logged.
     */
    override fun onResolved(chronosRunnerPackageHolder: ChronosRunnerPackageHolder, workId: String, videoId: String) {
        currentResult = chronosRunnerPackageHolder
        val playbackParams = playerContainer.layoutManager.getCurrentPlayableParamsV2()
        if (playbackParams?.pickFallbackValue() == workId && playbackParams.pickPreferredValue() == videoId) {
            val chronosPackage = chronosRunnerPackageHolder.chronosPackage
            val chronosRunner = chronosRunnerPackageHolder.runner
            tryRunPackage(chronosPackage, chronosRunner?.runnerInfo?.title, workId, videoId)
            return
        }
        BLog.w(TAG, "resolve result workId: $workId videoId: $videoId but current playing workId: ${playbackParams.pickFallbackValue()} videoId: ${playbackParams.pickPreferredValue()}")
    }

    private val playbackListener = object : VideoPlaybackDirector.PlaybackListener {
        override fun onPlayError(
            video: Video,
            playableParams: Video.PlayableParams,
            errorCode: Int,
            errorMsg: String,
        ) {
            super.onPlayError(video, playableParams, errorCode, errorMsg)
            val currentPosition = playerContainer.playerCoreService.getCurrentPosition()
            // Reports speed 0 at the current position, with the error text mapped to -5001. For
            // example, "decode failed" is sent as {"decode failed": -5001}.
            sendPlaybackState(0f, currentPosition.toLong(), mapOf(errorMsg to -5001))
        }

        override fun onItemStart(item: MediaEntry, video: Video) {
            // Starting an item only triggers package resolution here; updateCurrentWork is not
            // called.
            sendCurrentWork()
        }

        override fun onSwitch(old: MediaEntry, newItem: MediaEntry, video: Video) {}

        override fun onVideoChanged(old: Video, newVideo: Video) {}
    }

    /**
     * Returns quietly when nothing is playable. The package found by the resolver arrives later
     * through onResolved.
     */
    private fun sendCurrentWork() {
        val playbackParams = playerContainer.layoutManager.getCurrentPlayableParamsV2() ?: return
        sessionManager.resolve(playbackParams.pickFallbackValue(), playbackParams.pickPreferredValue())
    }

    /**
     * Sends the new state at once, then keeps the one-second clock running when speed > 0 and
     * stops it otherwise. Speed 1.5 ensures the ticker runs; speed 0 cancels it.
     */
    public override fun onSeek(speed: Float, currentPosition: Long) {
        if (released) return
        sendPlaybackState(speed, currentPosition, null)
        scheduleClockChanged(speed > 0)
    }

    private val subtitleListListener = object : SubtitleListCallback {
        // Skips empty lists, an invalid view and a missing playable item. Each item must have a
        // language, a URL and a title, or it is left out.
        override fun onSubtitles(subtitleList: List<TVSubtitleItem>?) {
            if (subtitleList == null || subtitleList.isEmpty()) return
            if (chronosView?.isValid != true) return
            val playerParams = playerContainer.layoutManager.getCurrentPlayableParamsV2() ?: return
            val subtitleBuilder = VideoSubtitle.newBuilder()
            for (subtitleItem in subtitleList) {
                if (subtitleItem.subtitle_lang.isNullOrEmpty()) {
                    continue
                }
                if (subtitleItem.url.isNullOrEmpty()) {
                    continue
                }
                if (subtitleItem.title.isNullOrEmpty()) {
                    continue
                }
                val subtitleDirection = extractFileName(subtitleItem.url)
                // The type comes from the last path segment, where the query is excluded. For
                // ".../a.ass?t=1" the segment is "a.ass", which gives ASS; any other name gives
                // Normal.
                val subType = if (subtitleDirection?.endsWith(".ass") == true) SubtitleType.ASS else SubtitleType.Normal
                val subtitleItemBuilder = SubtitleItem.newBuilder()
                    .setLanguage(subtitleItem.subtitle_lang)
                    .setId((subtitleItem.id ?: "0").toLong())
                    .setIdStr(subtitleItem.id)
                    .setType(subType)
                    .setSubtitleUrl(subtitleItem.url)
                    .setTitle(subtitleItem.title)
                subtitleBuilder.addSubtitles(subtitleItemBuilder.build())
            }
            // If every item was filtered out, an empty subtitle list is still sent.
            val subtitle = subtitleBuilder.build()
            val reply = DmViewReply.newBuilder()
                .setSubtitle(subtitle)
                .build()
            val dmViewParams = DmViewParam()
                .apply {
                    work_id = playerParams.pickFallbackValue()
                    video_id = playerParams.pickPreferredValue()
                }

            // The request is built and sent inside a task posted through MainThreadHandler, not
            // inline.
            MainThreadHandler.post(3) {
                requestService?.sendDmView(dmViewParams)?.apply {
                    // Attaches the serialized DmViewReply bytes under the key "reply".
                    attachments = hashMapOf("reply" to reply.toByteArray())
                    sendRequest(this)
                }
            }
        }
    }

    private val subtitleConfigListener = object : SubtitleConfigCallback {
        // Sends only the language and the bottom margin. The font size travels separately through
        // onSizeChanged and sendDanmakuConfig.
        override fun onSelected(subtitle: TVSubtitleItem?, screenWidth: Int, bottomMargin: Int, isByUser: Boolean) {
            if (chronosView?.isValid != true) return
            subtitleUrl = subtitle?.url
            val dmConfigParams = DanmakuConfigParam().apply {
                this.subtitle_config =
                    DanmakuConfigParam.SubtitleConfig().apply {
                        // The literal "NULL" is sent when no subtitle is selected or it has no
                        // language.
                        this.language = if (playerContainer.subtitleController.currentSubtitle() != null && subtitle != null) subtitle.subtitle_lang ?: "NULL" else "NULL"
                        // Pixels become dp before sending; the margin keeps its fraction: 30 / 2.0
                        // gives 15.0. The text size goes with onSizeChanged.
                        this.bottom_margin = bottomMargin / density
                    }
            }
            val reqParams =
                requestService?.sendDanmakuConfig(dmConfigParams) ?: return
            sendRequest(reqParams)
        }
        override fun onSizeChanged(textSize: Int) {
            if (chronosView?.isValid != true) return
            sendDanmakuConfig(textSize)
        }
    }

    /**
     * Added in onCreate and removed in onDestroy; its callback ignores every state change.
     */
    private val stateListener = object : StateListener {
        override fun onStateChanged(state: Int) {}
    }

    private val controlStateListener = object : ContainerStateListener {
        override fun onStateChanged(oldState: ControlContainerType, newState: ScreenModeType) {
            val screenStateParam = ScreenStateParam().apply {
                // Any mode except THUMB counts as full screen, the same rule that
                // handleScreenState applies when the package asks for it.
                this.fullScreen = newState != ScreenModeType.THUMB
            }
            val reqParams =
                requestService?.sendScreenState(screenStateParam) ?: return
            sendRequest(reqParams)
        }
    }

    /**
     * Sends only the font size, converted to dp and truncated: 50 px at density 3 gives 16.
     */
    private fun sendDanmakuConfig(textSize: Int) {
        val dmConfigParams = DanmakuConfigParam().apply {
            this.subtitle_config =
                DanmakuConfigParam.SubtitleConfig().apply {
                    this.subtitleFontSize = (textSize / density).toInt()
                }
        }
        val reqParams =
            requestService?.sendDanmakuConfig(dmConfigParams) ?: return
        sendRequest(reqParams)
    }

    /**
     * Does nothing until initChronos has set subtitleRequester; onCompletion receives the result
     * when one is given.
     */
    fun <T> sendRequest(req: RpcCallHolder<T>, onCompletion: ((RpcResult<T>?) -> Unit)? = null) {
        subtitleRequester?.invokeAsync(req, onCompletion)
    }

    /**
     * A null package unloads the current one. A packageName equal to the running one only
     * re-pushes progress. Otherwise the package is preloaded asynchronously and runs in the
     * callback only if preloading succeeded and the view is still valid.
     */
    private fun tryRunPackage(
        chronosPackage: ChronosPackage?,
        packageName: String?,
        workId: String,
        videoId: String,
    ) {
        if (chronosPackage == null) {
            clearPackage()
            return
        }
        // packageName here is the runner title from onResolved, so a new holder with the same
        // title is not reloaded.
        if (runningPackageName != null && runningPackageName == packageName) {
            pushViewProgress(currentResult?.runner, workId, videoId)
            BLog.i(TAG, "pkg already in running:$packageName")
            return
        }
        try {
            chronosPackage.preloadAsync(object : ChronosPackage.PreloadListener {
                override fun onComplete(result: Boolean) {
                    if (!result) {
                        BLog.w(TAG, "tryRunPackage failed: preload failed")
                        return
                    }
                    if (!isChronosValid()) {
                        BLog.w(TAG, "tryRunPackage failed: chronos not ready")
                        return
                    }
                    try {
                        runningPackageName = packageName
                        chronosView!!.runPackage(chronosPackage)
                    } catch (t: Throwable) {
                        BLog.e(TAG, t, "chronos run pkg err!")
                    }
                    // Pending requests are flushed only after the package starts.
                    // sendPlaybackState marks its requests pending = false, unlike the other
                    // senders.
                    subtitleRequester?.flushPending()
                    pushViewProgress(currentResult?.runner, workId, videoId)
                    BLog.i(TAG, "tryRunPackage suc")
                }
            })
            BLog.i(TAG, "try run pkg:${chronosPackage.info}")
        } catch (t: Throwable) {
            BLog.e(TAG, t, "run pkg failed")
        }
    }

    private fun pushViewProgress(
        runner: ChronosRunner?,
        workId: String,
        videoId: String,
    ) {
        // Needs a valid view and a runner; otherwise nothing is sent.
        if (chronosView?.isValid != true || runner == null) return
        val viewProgressParams = ViewProgressParam().apply {
            if (initialProgress) {
                video_guide = hashMapOf()
                video_guide?.put("attentions", mutableListOf<Any>())
                video_guide?.put("commandDMS", mutableListOf<Any>())
            }
            this.work_id = workId
            this.video_id = videoId
        }
        val reqParams =
            requestService?.sendViewProgress(viewProgressParams) ?: return
        sendRequest(reqParams)
    }

    fun extractFileName(url: String?): String? {
        // Returns "" for a null or empty URL, otherwise the last path segment, which can be null
        // for a URL without a path.
        if (url.isNullOrEmpty()) return ""
        return Uri.parse(url).lastPathSegment
    }

    private fun clearPackage() {
        try {
            // The name is cleared first, so a later tryRunPackage runs even a package with the
            // same name.
            runningPackageName = null
            chronosView?.runPackage(null)
        } catch (t: Exception) {
            BLog.e(TAG, "clear chronos package failed because ${t.message}")
        }
    }

    private fun isChronosValid(): Boolean {
        return chronosView?.isValid == true
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symlinks. The child is accepted only
     * if it equals the base or lies under base plus a separator. With base /s, "a/b.zip" becomes
     * /s/a/b.zip and is accepted, "../x" becomes /x and is rejected, and the separator keeps /s2
     * from matching /s. An IOException rejects the path.
     */
    private fun isWithinBase(base: String?, child: String?): Boolean {
        if (base == null || child == null) return true
        return try {
            val baseFile = File(base).canonicalFile
            val target = File(baseFile, child).canonicalFile
            target.path == baseFile.path || target.path.startsWith(baseFile.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun isSurfaceRenderable(): Boolean =
        chronosEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceEnabled

    /**
     * Keeps at most one ticker: it starts with no delay and repeats every second. Stopping cancels
     * it without interrupting a tick already running.
     */
    private fun scheduleClockChanged(playing: Boolean) {
        if (playing) {
            if (clockTask == null || clockTask!!.isCancelled) {
                clockTask = CLOCK_EXECUTOR.scheduleAtFixedRate({
                    updateClock()
                }, 0, 1, TimeUnit.SECONDS)
                BLog.i(TAG, "scheduleClockChanged task run")
            }
        } else {
            if (clockTask != null && !clockTask!!.isCancelled) {
                BLog.i(TAG, "scheduleClockChanged task cancel")
                clockTask?.cancel(false)
                clockTask = null
            }
        }
    }

    /**
     * Runs on the clock thread each second and reports the current speed and position.
     */
    private fun updateClock() {
        // state 4: playing, otherwise the reported speed is 0
        val playSpeed = if (playerContainer.playerCoreService.state == 4)
            playerContainer.playerCoreService.getPlaySpeed() else 0f
        sendPlaybackState(playSpeed, playerContainer.playerCoreService.getCurrentPosition().toLong(), null)
    }

    private fun sendPlaybackState(
        speed: Float,
        currentPosition: Long,
        error: Map<String, Int>?,
    ) {
        // Nothing is sent while the view is missing or invalid.
        if (chronosView?.isValid != true) return
        val playbackStateParams = PlaybackStateParam().apply {
            this.playback_rate = speed
            this.current_time = currentPosition
            this.error = error
        }
        val reqParams =
            requestService?.sendPlaybackState(playbackStateParams) ?: return
        sendRequest(reqParams.apply {
            pending = false
        })
    }

    /**
     * Public entry point; nothing in this class calls it.
     */
    fun updateCurrentWork(workId: String, videoId: String) {
        if (chronosView?.isValid != true) return
        val currentWorkParam = CurrentWorkParam().apply {
            this.work_id = workId
            this.video_id = videoId
        }
        val reqParams =
            requestService?.sendCurrentWork(currentWorkParam) ?: return
        sendRequest(reqParams)
    }

    /**
     * Handlers for calls coming from the package; each answers through rpcCallback.onCompleted or
     * onError.
     */
    private val mLocalServiceImpl = object : ChronosRpcHandler {
        override fun handleConfigurations(params: Configurations.Param, rpcCallback: RpcCallback) {
            val result = Configurations.Result()
            // Every requested AB key is reported as true, and requested config keys get an empty
            // map.
            params.ab_keys?.run {
                result.ab = HashMap()
                for (key in this) {
                    result.ab?.put(key, true)
                }
            }
            params.config_keys?.let {
                result.config = HashMap()
            }
            result.version_name = CacheSizeUtil.getVersionName(playerContainer.context)
            result.version_code = CacheSizeUtil.getVersionCode(playerContainer.context)
            rpcCallback.onCompleted(result)
        }

        override fun handleUserInfo(params: UserInfo.Param?, rpcCallback: RpcCallback) {
        }

        override fun handleEventReport(params: EventReport?, rpcCallback: RpcCallback) {
            rpcCallback.onCompleted(null)
        }

        override fun handleRouteUrl(params: RouteUrl, rpcCallback: RpcCallback) {
            rpcCallback.onCompleted(null)
        }

        override fun handleNativeLog(params: NativeLog?, rpcCallback: RpcCallback) {
            rpcCallback.onCompleted(null)
        }

        override fun handleStaffFollowState(
            params: StaffFollowState,
            rpcCallback: RpcCallback,
        ) {
        }

        override fun handleReportDanmaku(params: ReportDanmakuParam, rpcCallback: RpcCallback) {
            rpcCallback.onCompleted(null)
        }

        override fun handleRelationShipChain(params: RelationShipChain.Param, rpcCallback: RpcCallback) {
            // Completes with null when no observer is set.
            rpcCallback.onCompleted(observer?.getRelationShip())
        }

        override fun handleVideoSize(params: VideoSize.Param?, rpcCallback: RpcCallback) {
        }

        override fun handleShowToast(params: ShowToast, rpcCallback: RpcCallback) {
            // Centered toast with offset 32, shown for 2000 ms; a null message shows an empty
            // title.
            val toast = PlayerToast.Builder().gravity(Gravity.CENTER)
                .offset(32)
                .duration(2000L)
                .extra("extra_title", params.message ?: "")
                .build()
            playerContainer.toastLayer.showToast(toast)
            rpcCallback.onCompleted(null)
        }

        override fun handleUrlRequest(params: UrlRequest.Param, rpcCallback: RpcCallback) {
            // Files go to the running package's sandbox, else the resolved package's sandbox, else
            // "". The format defaults to "raw".
            val chronosRequest =
                ChronosRequest().setHeaders(params.header)
                    .setDestPath(
                        chronosView?.currentPackage?.sandBoxDirectory
                            ?: (currentResult?.chronosPackage?.sandBoxDirectory ?: "")
                    )
                    .setParams(params.parameters)
                    .setFormat(params.format ?: "raw")
            when {
                params.method.equals("GET", true) -> {
                    chronosRequest.getWithParams(params.url ?: "")
                }

                params.method.equals("POST", true) -> chronosRequest.getWithHeaders(
                    params.url ?: ""
                )

                else -> {}
            }
            rpcClient.enqueue(chronosRequest, {
                val result =
                    UrlRequest.Result().apply {
                        code = it.code()
                        header = hashMapOf()
                        val headers = it.headers()
                        // Copies the response headers by index; a repeated header name keeps its
                        // last value.
                        for (index in 0 until headers.size) {
                            header!![headers.name(index)] = headers.value(index)
                        }
                        content = it.body()
                        format = chronosRequest.format
                    }
                rpcCallback.onCompleted(result)
            }, {
                // A ResponseProcessException cause becomes code -8000 with its message. Any other
                // failure uses RpcException's default code.
                val error = when (val cause = it.cause) {
                    is ResponseProcessException -> {
                        RpcException(-8000, cause.message ?: cause.toString())
                    }

                    else -> {
                        RpcException(description = it.message ?: cause.toString())
                    }
                }
                rpcCallback.onError(error)
            })
        }

        // Seeks when current_time is given (converted with toInt, 0 if that throws). A rate of 0
        // pauses; any other rate sets the speed and resumes. The reply reports the player's actual
        // position, with speed 0 unless the player state is 4.
        override fun handlePlaybackStatus(params: PlaybackStatus.Param, rpcCallback: RpcCallback) {
            val playerState = playerContainer.playerCoreService
            params.current_time?.let {
                val currentTime = try {
                    it.toInt()
                } catch (e: Exception) {
                    0
                }
                playerState.seekTo(currentTime)
            }
            params.playback_rate?.let {
                val playbackRate = try {
                    it
                } catch (e: Exception) {
                    1.0f
                }
                if (playbackRate == 0f) {
                    playerState.pause()
                } else {
                    playerState.setPlaySpeed2(playbackRate)
                    playerState.resume()
                }
            }
            val result =
                PlaybackStatus.Result().apply {
                    this.current_time = playerState.getCurrentPosition().toLong()
                    this.playback_rate =
                        if (playerState.state == 4) playerState.getPlaySpeed() else 0f
                }
            rpcCallback.onCompleted(result)
        }

        override fun handleCurrentWork(params: CurrentWork.Param, rpcCallback: RpcCallback) {
            // If either id is missing, the current work is returned as is. Otherwise the observer
            // must accept the params, or the call fails with -7000.
            if (params.video_id.isNullOrEmpty() || params.work_id.isNullOrEmpty()) {
                rpcCallback.onCompleted(observer?.getCurrentWork())
            } else {
                if (observer?.isAvailable(params) == true) {
                    rpcCallback.onCompleted(observer?.getCurrentWork())
                } else {
                    rpcCallback.onError(RpcException(-7000, "update current work failed"))
                }
            }
        }

        override fun handleSubtitleList(params: SubtitleList?, rpcCallback: RpcCallback) {
            val list = params?.subtitle_list
            Log.d(
                "whh",
                "subtitleList: ${if (list.isNullOrEmpty()) "null" else list.size}$params"
            )
        }

        override fun handleDanmakuSwitch(params: DanmakuSwitch.Param, rpcCallback: RpcCallback) {
            // Always reports danmaku as disabled.
            val result = DanmakuSwitch.Result().apply {
                enabled = false
            }
            rpcCallback.onCompleted(result)
        }

        override fun handleUnzipFile(params: UnzipFile.Param, rpcCallback: RpcCallback) {
            val basePath = currentResult?.chronosPackage?.sandBoxDirectory
            // Both the zip file and the extract path must resolve inside the resolved package's
            // sandbox before unzipping starts.
            if (!isWithinBase(basePath, params.zip_file) || !isWithinBase(basePath, params.extract_path)) {
                rpcCallback.onError(RpcException(-7000, "invalid unzip path"))
                return
            }
            val unzipDesc = ChronosUnzip.UnzipDesc()
                .setBasePath(basePath)
                .setFileName(params.zip_file)
                .setSubDir(params.extract_path)
                .setDecrypt(params.security)
            // On success, the reply carries the path that ChronosUnzip returns; a failure maps to
            // -7000 with its message or cause.
            ChronosUnzip.unzipAsync(unzipDesc, {
                val result = UnzipFile.Result().apply {
                    success = true
                    path = it
                }
                rpcCallback.onCompleted(result)
            }, {
                rpcCallback.onError(RpcException(-7000, it.message ?: it.cause.toString()))
            })
        }

        override fun handleCurrentWorkInfo(params: CurrentWorkInfo.Param, rpcCallback: RpcCallback) {
            val result = observer?.getCurrentWorkInfo()
            // A work-info result that is null or has a duration of 0 is rejected with -7000.
            if (result == null || result.duration == 0L) {
                rpcCallback.onError(RpcException(-7000, "workInfo is null or illegal duration"))
            } else rpcCallback.onCompleted(result)
        }

        override fun handleUiMode(params: UiMode.Param, rpcCallback: RpcCallback) {
            val result = UiMode.Result().apply {
                // Always answers "normal".
                this.ui_mode = "normal"
            }
            rpcCallback.onCompleted(result)
        }

        override fun handleScreenState(params: ScreenState.Param, rpcCallback: RpcCallback) {
            val result = ScreenState.Result().apply {
                this.fullScreen = playerContainer.controlContainer.screenMode != ScreenModeType.THUMB
            }
            rpcCallback.onCompleted(result)
        }

    }

    /**
     * TAG and the clock executor are shared by every instance.
     */
    companion object {
        private const val TAG = "ChronosService"

        private fun newDaemonThread(r: Runnable): Thread {
            val result = Thread(r, "playbackStatusThread")
            // As a daemon thread, it does not keep the JVM alive.
            result.isDaemon = true
            return result
        }

        /**
         * One core thread, so ticks from every instance run one at a time on
         * "playbackStatusThread".
         */
        private val CLOCK_EXECUTOR = ScheduledThreadPoolExecutor(1) { r: Runnable ->
            newDaemonThread(
                r,
            )
        }
    }

}
