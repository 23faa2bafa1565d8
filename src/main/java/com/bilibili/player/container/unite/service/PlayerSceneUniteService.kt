/*
 * Registers a key-event holder and several listeners on the player container in onCreate, and
 * removes them in onDestroy. setPlayerContainer must come first, since every other call reads the
 * lateinit container. Player states 2, 3, 4 and 100 take down the unite panel on the main thread.
 * A playlist switch detaches the main scene at once, and an activity pause hides the control panel
 * if it is showing. Delayed work goes through two Runnables posted on HandlerThreads, and each
 * reschedule first removes any pending copy of the same Runnable.
 */
package com.bilibili.player.container.unite.service

import android.view.ViewGroup
import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.service.LifecycleState
import app.core.BaseMarker
import app.core.ComponentProvider
import app.core.HandlerThreads
import app.core.EmptyHolder
import app.core.KeyEventHandler
import app.core.LifecycleObserver2
import app.core.LifecycleObserver3
import app.core.PlayStateObserver
import app.core.MediaResolveTask
import app.core.PanelEntry
import app.core.PauseWidget
import app.core.PlayerContainer
import app.core.PlayerBundle
import app.core.PlayerConfig
import app.core.PlayerInfo
import app.core.PlayerService
import app.core.PlaylistItem
import app.core.PopupController
import app.core.StateListener
import app.core.Video
import app.core.VideoPlaybackDirector

class PlayerSceneUniteService : BaseMarker, PlayerService {

    private var sceneVisible: Boolean = true

    private var shouldShowScene: Boolean = true

    private var mainSceneView: PanelEntry? = null
    /**
     * Holds the PauseWidget panel from the first toggleUniteScene call; while it is null,
     * detachUniteScene does nothing.
     */
    private var uniteSceneView: PanelEntry? = null

    /**
     * The same holder instance is registered in onCreate and unregistered in onDestroy, so the two
     * calls must keep using this field.
     */
    private val mKeyCodeServiceRegistry: ComponentProvider.Holder<KeyEventHandler> =
        ComponentProvider.Holder<KeyEventHandler>()

    /**
     * Reading this before setPlayerContainer throws UninitializedPropertyAccessException, and that
     * includes callbacks from the listeners below.
     */
    private lateinit var mPlayerContainer: PlayerContainer

    /**
     * 播放器状态监听
     */
    private val playerStateListener = object : StateListener {

        override fun onStateChanged(newState: Int) {
            when (newState) {
                // The service subscribes to states 5, 101, 3, 4, 2 and 100, but only these four
                // reach an action; for example, state 5 falls through the when and does nothing.
                2, 3, 4, 100 -> {
                    // HandlerThreads.postOrRun makes the unite panel removal run on the main
                    // thread, whichever thread reports the state.
                    HandlerThreads.postOrRun {
                        detachUniteScene()
                    }
                }
            }
        }
    }

    /**
     * 控制面板可见监听
     */
    private val visibilityListener = object : LifecycleObserver3 {

        override fun onVisibilityChanged(visible: Boolean) {
        }
    }

    private val lifecycleListener = object : LifecycleObserver2 {
        override fun onLifecycleChanged(state: LifecycleState) {
            when (state) {

                LifecycleState.ACTIVITY_PAUSE -> {
                    // ACTIVITY_PAUSE is the only state this listener subscribes to;
                    // showControls(0) cancels any pending delayed hide and hides the control
                    // container at once.
                    if (mPlayerContainer.controlContainer.isShowing) {
                        showControls(0)
                    }
                }

                else -> {
                }
            }
        }
    }

    private val sessionListener = object : VideoPlaybackDirector.PlaybackListener {

        override fun interceptPlaySource(
            nextItem: PlaylistItem,
            currentVideo: Video
        ): Boolean {
            return super.interceptPlaySource(nextItem, currentVideo)
        }

        override fun onSwitch(old: PlaylistItem, `new`: PlaylistItem, video: Video) {
            super.onSwitch(old, `new`, video)
            sceneVisible = true
            // A delay of 0 takes the immediate path: it cancels any queued detachSceneTask and
            // detaches the main scene now.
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

        override fun onItemStart(item: PlaylistItem, newVideo: Video) {
            super.onItemStart(item, newVideo)
        }

        override fun onItemEnd(item: PlaylistItem, loadVideo: Video) {
            super.onItemEnd(item, loadVideo)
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

        override fun onComplete() {
            super.onComplete()
        }

        override fun onRelease(model: Video) {
            super.onRelease(model)
        }

        override fun onVideoChanged(old: Video, latest: Video) {
            super.onVideoChanged(old, latest)
        }

        override fun onQuality(qn: Int, changed: Boolean) {
            super.onQuality(qn, changed)
        }
    }


    /**
     * 内部自定义的生命周期监听
     */
    private val sceneCallback: PlayStateObserver = object : PlayStateObserver {
        override fun onStart() {
            super.onStart()
        }

        override fun onStop() {
            super.onStop()
        }
    }

    fun getVideoSourceOwner(): PlayerInfo? {
        // The safe cast returns null instead of throwing when the current playable params are not
        // a PlayerInfo, so callers must chain with ?.
        return mPlayerContainer.layoutManager.getCurrentPlayableParamsV2() as? PlayerInfo
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) {
        val context = mPlayerContainer
        // The descriptor is built from KeyEventHandler, and onDestroy builds the same descriptor
        // to unregister the holder.
        context.serviceManager.register(ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java), mKeyCodeServiceRegistry)
        context.playerCoreService.addStateObserver(sceneCallback)

        context.layoutManager.addListener(sessionListener)
        context.activityStateService.addListenerForStates(
            lifecycleListener, LifecycleState.ACTIVITY_PAUSE
        )
        // The trailing ints are the player states this listener receives; each one is passed to
        // onStateChanged.
        context.playerCoreService.addStateListener(
            playerStateListener,
            5,
            101,
            3,
            4,
            2,
            100
        )
        context.controlContainer.registerObserver(visibilityListener)
    }


    override fun onDestroy() {
        this.mPlayerContainer.serviceManager.unregister(
            ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java),
            mKeyCodeServiceRegistry
        )
        this.mPlayerContainer.playerCoreService.removeStateObserver(this.sceneCallback)
        this.mPlayerContainer.layoutManager.removeListener(this.sessionListener)
        this.mPlayerContainer.activityStateService.removeListener(this.lifecycleListener)
        this.mPlayerContainer.playerCoreService.removeStateListener(this.playerStateListener)
        this.mPlayerContainer.controlContainer.unregisterObserver(this.visibilityListener)
        // Cancels queued hide and detach Runnables so they do not run against the container after
        // the service is torn down.
        HandlerThreads.remove(0, hideControlsTask)
        HandlerThreads.remove(0, detachSceneTask)
        HandlerThreads.remove(0, hideControlsTask)
        HandlerThreads.remove(0, detachSceneTask)
        // The player config listener is removed only when enableAutoPlay is on, and only if the
        // current playable params are PlayerInfo.
        if (PlayerConfig.enableAutoPlay) {
            getVideoSourceOwner()?.playerConfig?.listeners?.removeListener(this)
        }
    }

    /**
     * Removal matches this exact instance, so it must stay a single stored property and must not
     * be rebuilt per call.
     */
    private val hideControlsTask: Runnable = Runnable { hideControls(this) }

    fun showControls(delay: Long) {
        // Clears any earlier scheduled hide, so only the most recent call decides when the
        // controls hide.
        HandlerThreads.remove(0, hideControlsTask)
        if (delay == 0L) {
            mPlayerContainer.controlContainer.hide()
        } else {
            // With a delay of 500, the control container hides 500 later, unless another call to
            // this method first removes the task.
            HandlerThreads.postDelayed(0, hideControlsTask, delay)
        }
    }

    fun setShouldShow(show: Boolean) {
        shouldShowScene = show
    }

    fun scheduleDetachScene(delay: Long) {
        // Dropping the pending task first means that a call with delay 500 followed by a call with
        // 0 detaches only once, immediately.
        HandlerThreads.remove(0, detachSceneTask)
        if (delay == 0L) {
            detachMainScene()
        } else {
            HandlerThreads.postDelayed(0, detachSceneTask, delay)
        }
    }

    fun detachMainScene() {
        val t = mainSceneView
        if (null == t) return
        // The main panel's token is unbound only while the panel is visible; a hidden panel is
        // left bound.
        if (t.isVisible()) {
            mPlayerContainer.lifecycle.unbindToken(t)
        }
    }

    /**
     * 移除场景面板
     */
    private val detachSceneTask: Runnable = Runnable { detachScene(this) }

    fun detachUniteScene() {
        val u = uniteSceneView
        if (u != null) {
            // Unbinds the cached panel but keeps the reference, so the next toggleUniteScene binds
            // the same panel again.
            mPlayerContainer.lifecycle.unbindToken(u)
        }
    }

    /**
     * 首次调用时添加 [PauseWidget] 面板，之后再次显示已添加的面板
     */
    fun toggleUniteScene(){
        // The params are full width and full height, and the duration, animation and mode values
        // are passed as they stand.
        val parmas =
            PopupController.PopupParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        parmas.duration = 8
        parmas.exitAnim = -1
        parmas.enterAnim = -1
        parmas.mode = 1
        val u = uniteSceneView
        // The params only matter on the first call, when findToken supplies the panel that is then
        // cached; later calls rebind the cached panel and ignore them.
        if (null == u) {
            uniteSceneView =
                mPlayerContainer.lifecycle.findToken(PauseWidget::class.java, parmas)
        } else {
            mPlayerContainer.lifecycle.bindToken(u)
        }
    }

    /**
     * Accepts bundle updates and deliberately does nothing with them.
     */
    fun onBundleChanged(bundle: EmptyHolder?) = Unit

    companion object {

        /**
         * These helpers take the service as an argument, and hideControlsTask and detachSceneTask
         * call through them.
         */
        private fun hideControls(service: PlayerSceneUniteService) {
            service.mPlayerContainer.controlContainer.hide()
        }

        private fun detachScene(service: PlayerSceneUniteService) {
            service.detachMainScene()
        }
    }


    override fun getServiceType(): ComponentProvider.ServiceInfo {
        // Uses the PlayerService default service type unchanged.
        return super.getServiceType()
    }
}
