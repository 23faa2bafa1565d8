package com.bilibili.player.container.unite.service

import android.view.ViewGroup
import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.service.LifecycleState
import app.core.BaseMarker
import app.core.ComponentProvider
import app.core.ControlsVisibilityObserver
import app.core.EmptyHolder
import app.core.KeyEventHandler
import app.core.LifecycleCallbacks
import app.core.LifecycleListener
import app.core.MainThreadExecutor
import app.core.MediaResolveTask
import app.core.PanelEntry
import app.core.PauseWidget
import app.core.PlayerContainer
import app.core.PlayerDeviceCheck
import app.core.PlayerMediaParams
import app.core.PlayerService
import app.core.PlaylistItem
import app.core.PopupController
import app.core.StateListener
import app.core.Video
import app.core.VideoPlaybackDirector
import app.core.cancelDelayed
import app.core.postDelayed

class PlayerSceneUniteService : BaseMarker, PlayerService {

    /**
     * Set back to true on every item switch.
     */
    private var sceneVisible: Boolean = true

    /**
     * Written only through setShouldShow.
     */
    private var shouldShowScene: Boolean = true

    private var mainSceneView: PanelEntry? = null
    private var uniteSceneView: PanelEntry? = null

    private val mKeyCodeServiceRegistry: ComponentProvider.ServiceRegistry<KeyEventHandler> =
        ComponentProvider.ServiceRegistry<KeyEventHandler>()

    private lateinit var mPlayerContainer: PlayerContainer

    /**
     * 播放器状态监听
     */
    private val playerStateListener = object : StateListener {

        override fun onStateChanged(newState: Int) {
            when (newState) {
                // Six states are registered in attach, but only these four remove the unite panel;
                // 5 and 101 arrive here and change nothing.
                2, 3, 4, 100 -> {
                    // MainThreadExecutor.postOrRun makes the unite panel removal run on the main
                    // thread, whichever thread reports the state.
                    MainThreadExecutor.postOrRun {
                        detachUniteScene()
                    }
                }
            }
        }
    }

    /**
     * 控制面板可见监听
     */
    private val visibilityListener = object : ControlsVisibilityObserver {

        override fun onVisibilityChanged(visible: Boolean) {
        }
    }

    private val lifecycleListener = object : LifecycleListener {
        override fun onLifecycleChanged(state: LifecycleState) {
            when (state) {

                LifecycleState.ACTIVITY_PAUSE -> {
                    // On activity pause with the controls showing, showControls(0) takes its
                    // zero-delay branch, so the controls are hidden at once rather than on a
                    // timer.
                    if (mPlayerContainer.eventDispatcher.isShowing) {
                        showControls(0)
                    }
                }

                else -> {
                }
            }
        }
    }

    private val sessionListener = object : VideoPlaybackDirector.PlaybackListener {

        override fun shouldInterceptItem(
            nextItem: PlaylistItem,
            currentVideo: Video
        ): Boolean {
            return super.shouldInterceptItem(nextItem, currentVideo)
        }

        override fun onItemSwitched(old: PlaylistItem, `new`: PlaylistItem, video: Video) {
            super.onItemSwitched(old, `new`, video)
            // Each item switch sets sceneVisible back to true, and a zero delay removes the main
            // scene right away instead of posting it.
            sceneVisible = true
            scheduleDetachScene(0)
        }

        override fun onStart() {
            super.onStart()
        }

        override fun onPlayError(
            video: Video,
            playableParams: Video.PlayableParams,
            errorCode: Int,
            errorMsg: String
        ) {
            super.onPlayError(video, playableParams, errorCode, errorMsg)
        }

        override fun onItemChanged(item: PlaylistItem, newVideo: Video) {
            super.onItemChanged(item, newVideo)
        }

        override fun onItemLoaded(item: PlaylistItem, loadVideo: Video) {
            super.onItemLoaded(item, loadVideo)
        }

        override fun onFinish() {
            super.onFinish()
        }

        override fun onVideoPrepared(video: Video) {
            super.onVideoPrepared(video)
        }

        override fun onResolveFailedList(
            video: Video,
            param: Video.PlayableParams,
            errors: List<MediaResolveTask<*, *>>
        ) {
            super.onResolveFailedList(video, param, errors)
        }

        override fun onResolveFailed(
            video: Video,
            param: Video.PlayableParams,
            error: AbsMediaResourceResolveTask.ErrorInfo
        ) {
            super.onResolveFailed(video, param, error)
        }

        override fun onReset() {
            super.onReset()
        }

        override fun onPlaylistComplete() {
            super.onPlaylistComplete()
        }

        override fun onVideoEnd(model: Video) {
            super.onVideoEnd(model)
        }

        override fun onVideoReplaced(old: Video, latest: Video) {
            super.onVideoReplaced(old, latest)
        }

        override fun onQualityChanged(qn: Int, changed: Boolean) {
            super.onQualityChanged(qn, changed)
        }
    }


    /**
     * 内部自定义的生命周期监听
     */
    private val sceneCallback: LifecycleCallbacks = object : LifecycleCallbacks {
        override fun onStart() {
            super.onStart()
        }

        override fun onStop() {
            super.onStop()
        }
    }

    fun getVideoSourceOwner(): PlayerMediaParams? {
        return mPlayerContainer.layoutManager.currentPlayableParams as? PlayerMediaParams
    }

    /**
     * This must run before any other member that reads mPlayerContainer; the lateinit property
     * throws UninitializedPropertyAccessException until it is set.
     */
    override fun attach(context: PlayerContainer) {
        this.mPlayerContainer = context
        context.services.register(ComponentProvider.TypedDescriptor.typeOf(KeyEventHandler::class.java), mKeyCodeServiceRegistry)
        context.playerState.addCallback(sceneCallback)

        context.layoutManager.addListener(sessionListener)
        context.activityStateService.addLifecycleListener(
            lifecycleListener, LifecycleState.ACTIVITY_PAUSE
        )
        context.playerState.addStateListener(
            playerStateListener,
            5,
            101,
            3,
            4,
            2,
            100
        )
        context.eventDispatcher.registerObserver(visibilityListener)
    }


    /**
     * Removes every registration made in attach, then cancels the pending hide and detach
     * runnables so neither fires after detach.
     */
    override fun detach() {
        this.mPlayerContainer.services.unregister(
            ComponentProvider.TypedDescriptor.typeOf(KeyEventHandler::class.java),
            mKeyCodeServiceRegistry
        )
        this.mPlayerContainer.playerState.removeCallback(this.sceneCallback)
        this.mPlayerContainer.layoutManager.removeListener(this.sessionListener)
        this.mPlayerContainer.activityStateService.removeLifecycleListener(this.lifecycleListener)
        this.mPlayerContainer.playerState.removeStateListener(this.playerStateListener)
        this.mPlayerContainer.eventDispatcher.unregisterObserver(this.visibilityListener)
        cancelDelayed(0, hideControlsTask)
        cancelDelayed(0, detachSceneTask)
        cancelDelayed(0, hideControlsTask)
        cancelDelayed(0, detachSceneTask)
        // The player config listener is removed only when enableAutoPlay is on, and only if the
        // current playable params are PlayerMediaParams.
        if (PlayerDeviceCheck.enableAutoPlay) {
            getVideoSourceOwner()?.playerConfig?.listeners?.removeListener(this)
        }
    }

    /**
     * Property initializers run at construction, so this runnable exists before any method can
     * post or cancel it.
     */
    private val hideControlsTask: Runnable = Runnable { hideControls(this) }

    /**
     * Any pending hide is cancelled first, so only the latest call takes effect; zero hides at
     * once, anything else posts the hide after the delay.
     */
    override fun showControls(delay: Long) {
        cancelDelayed(0, hideControlsTask)
        if (delay == 0L) {
            mPlayerContainer.eventDispatcher.hide()
        } else {
            postDelayed(0, hideControlsTask, delay)
        }
    }

    override fun setShouldShow(show: Boolean) {
        shouldShowScene = show
    }

    /**
     * Works like showControls: a pending detach is cancelled, zero detaches at once, anything else
     * posts the detach.
     */
    override fun scheduleDetachScene(delay: Long) {
        cancelDelayed(0, detachSceneTask)
        if (delay == 0L) {
            detachMainScene()
        } else {
            postDelayed(0, detachSceneTask, delay)
        }
    }

    /**
     * Does nothing when no main panel is stored, or when the stored panel is not visible.
     */
    fun detachMainScene() {
        val t = mainSceneView
        if (null == t) return
        if (t.visible) {
            mPlayerContainer.lifecycle.removePanel(t)
        }
    }

    /**
     * 移除场景面板
     */
    private val detachSceneTask: Runnable = Runnable { detachScene(this) }

    /**
     * The reference is kept after removal, so toggleUniteScene shows the same panel again instead
     * of adding a new one.
     */
    fun detachUniteScene() {
        val u = uniteSceneView
        if (u != null) {
            mPlayerContainer.lifecycle.removePanel(u)
        }
    }

    /**
     * 首次调用时添加 [PauseWidget] 面板，之后再次显示已添加的面板
     */
    fun toggleUniteScene(){
        val parmas =
            PopupController.PopupParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        parmas.duration = 8
        parmas.exitAnim = -1
        parmas.enterAnim = -1
        parmas.mode = 1
        // The first call stores the panel returned by addPanel, and detachUniteScene and later
        // calls here rely on that reference.
        val u = uniteSceneView
        if (null == u) {
            uniteSceneView =
                mPlayerContainer.lifecycle.addPanel(PauseWidget::class.java, parmas)
        } else {
            mPlayerContainer.lifecycle.showPanel(u)
        }
    }

    override fun onBundleChanged(bundle: EmptyHolder?) = Unit

    companion object {

        private fun hideControls(service: PlayerSceneUniteService) {
            service.mPlayerContainer.eventDispatcher.hide()
        }

        private fun detachScene(service: PlayerSceneUniteService) {
            service.detachMainScene()
        }
    }


    override fun getServiceType(): ComponentProvider.ServiceInfo {
        return super.getServiceType()
    }
}
