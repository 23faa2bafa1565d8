package app.core

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.core.service.PlayerCoreServiceV2
import com.bilibili.player.render.service.RenderContainerService
import com.bilibili.player.service.IActivityStateService
import com.bilibili.player.service.LifecycleState
import java.util.LinkedList

/**
 * The player container that [ControlContainer.Builder] builds. It runs the player's own services —
 * settings, activity state, report board, render layer, player core, resolve, play director and
 * quality, then the control container, the toast layer and the function-widget layer — and adds
 * them to its service manager, where the screens' services are started on demand. Its view stacks
 * the render layer, the control layer, the function widgets and the toasts. Keys go to the key
 * listeners added here, then to the key service of the control widgets ([KeyEventHandler]), then to its views.
 */
class ControlContainerImpl(
    override val context: Context,
    private val playerParams: PlayerParams,
    private val controlContainerConfig: Map<ControlContainerType, LayoutConfig>
) : PlayerContainer(), ControlContainer {

    override val dataSource = PlayerCallbackHolder()
    override val settingsStore: PreferenceStore = PlayerPreferences()
    override val activityStateService: IActivityStateService = ActivityStateService()
    override val reportBoard: PlayerEventListener = HeartBeatTracker()
    override val subtitleController: SubtitleController2 = SubtitleController()
    override val renderLayer: PlayerContainerLayer = RenderContainerService()
    override val playerCoreService: PlayerCoreService = PlayerCoreServiceV2()
    override val resolveService: ResolveRepository = PlayerResolveService()
    override val layoutManager: VideoPlaybackDirector = VideosPlayDirectorService()
    private val qualityService = PlayerQualityService()
    override val controlContainer: ControlContainer2 = ControlContainer3()
    override val toastLayer: PlayerViewLayer = PlayerToastLayer()
    override val lifecycle: ViewLayer = FunctionWidgetLayer()
    override val chronosPlugin = ChronosPlugin()
    private val playerServiceManager = PlayerServiceManager(this)
    override val serviceManager: ComponentProvider = playerServiceManager

    private val keyListeners = DeferredCollections.deferList(LinkedList<View.OnKeyListener>())
    private val keyHolder = ComponentProvider.Holder<KeyEventHandler>()
    private var rootView: View? = null
    private var created = false

    /** In start order; destroyed in reverse. */
    private val coreServices: List<CapabilityProvider> = listOf(
        settingsStore, activityStateService, reportBoard, renderLayer, playerCoreService, resolveService,
        layoutManager, qualityService, controlContainer, toastLayer, lifecycle, subtitleController, chronosPlugin
    )

    override fun getPlayParamsHolder(): PlayerParams = playerParams

    override fun postTask(runnable: Runnable) {
        HandlerThreads.post(0, runnable)
    }

    override fun dispatchState(state: Int) {
        lifecycle.setState(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (created) return
        created = true
        val bundle = savedInstanceState?.let { PlayerBundle(it) }
        for (service in coreServices) {
            service.setPlayerContainer(this)
            service.onCreate(bundle)
        }
        playerParams.listener?.let { layoutManager.setSource(it) }
        reportBoard.bindFetcher(PlayableReportParams(layoutManager))
        playerServiceManager.addBuiltIn(settingsStore, PreferenceStore::class.java)
        playerServiceManager.addBuiltIn(activityStateService, IActivityStateService::class.java)
        playerServiceManager.addBuiltIn(reportBoard, PlayerEventListener::class.java)
        playerServiceManager.addBuiltIn(renderLayer, PlayerContainerLayer::class.java)
        playerServiceManager.addBuiltIn(playerCoreService, PlayerCoreService::class.java)
        playerServiceManager.addBuiltIn(resolveService, ResolveRepository::class.java)
        playerServiceManager.addBuiltIn(layoutManager, VideoPlaybackDirector::class.java)
        playerServiceManager.addBuiltIn(qualityService)
        playerServiceManager.addBuiltIn(controlContainer, ControlContainer2::class.java)
        playerServiceManager.addBuiltIn(toastLayer, PlayerViewLayer::class.java)
        playerServiceManager.addBuiltIn(lifecycle, ViewLayer::class.java)
        playerServiceManager.addBuiltIn(subtitleController, SubtitleController2::class.java)
        playerServiceManager.addBuiltIn(chronosPlugin, ChronosPlugin::class.java)
        playerServiceManager.register(ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java), keyHolder)
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_CREATE)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The layers in BuiltInLayer order: render, subtitle (the script engine's view), control, function widgets, toasts.
        root.addView(renderLayer.createView(context), matchParent())
        root.addView(chronosPlugin.createView(context), matchParent())
        root.addView(controlContainer.createView(context), matchParent())
        root.addView(lifecycle.createView(context), matchParent())
        root.addView(toastLayer.createView(context), matchParent())
        controlContainer.setControlContainerConfig(controlContainerConfig)
        controlContainer.switchContainerType(playerParams.config.getContainerType())
        rootView = root
        return root
    }

    private fun matchParent() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activityStateService.setLifecycleState(LifecycleState.FRAGMENT_VIEW_CREATED)
        lifecycle.onHostReady()
    }

    override fun onStart() {
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_START)
    }

    override fun onResume() {
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_RESUME)
    }

    override fun onPause() {
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_PAUSE)
    }

    override fun onStop() {
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_STOP)
    }

    override fun onDestroy() {
        if (!created) return
        created = false
        activityStateService.setLifecycleState(LifecycleState.ACTIVITY_DESTROY)
        lifecycle.onHostDetached()
        renderLayer.onDestroyView()
        playerServiceManager.unregister(ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java), keyHolder)
        playerServiceManager.release()
        coreServices.asReversed().forEach { it.onDestroy() }
        keyListeners.clear()
        rootView = null
    }

    override fun onDetach() = Unit

    override fun addKeyListener(listener: View.OnKeyListener) {
        if (!keyListeners.contains(listener)) keyListeners.add(listener)
    }

    override fun removeKeyListener(listener: View.OnKeyListener) {
        keyListeners.remove(listener)
    }

    override fun setCallback(callback: PlayerStateAdapter?) {
        dataSource.setCallback(callback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        activityStateService.dispatchConfigurationChanged(newConfig)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return false
        val view = rootView
        for (listener in keyListeners.toList()) {
            if (view != null && listener.onKey(view, event.keyCode, event)) return true
        }
        if (keyHolder.get()?.dispatchKeyEvent(event) == true) return true
        // The control widgets take only key-downs. The key-up of Left or Right goes to the focused view of the
        // container, as a window would deliver it: the seek bar, which took the key-down, applies its seek on it.
        // Other key-ups stay dropped, so OK on the focused seek bar does not toggle playback a second time.
        val seekKey = event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        if (event.action != KeyEvent.ACTION_UP || !seekKey) return false
        return view?.dispatchKeyEvent(event) ?: false
    }
}
