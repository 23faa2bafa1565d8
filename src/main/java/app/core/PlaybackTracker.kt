/*
 * A player layer that, once given a PlayerContainer, subscribes in onCreate to player states 3 and
 * 4 and to two control-container observers, and undoes those subscriptions in onDestroy. It also
 * keeps a list of ProgressListener2 observers without duplicates and forwards each
 * dispatchProgress call to all of them.
 */
package app.core

import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType
import java.util.LinkedList

class PlaybackTracker : LayerInfoProvider {


    private val pendingCallbacks = DeferredCollections.deferList(LinkedList<Any>())

    private val observers = DeferredCollections.deferList(LinkedList<ProgressListener2>())

    /**
     * lateinit, so onCreate or onDestroy before setPlayerContainer throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPlayerContainer: PlayerContainer

    var isAttached = true

    var isVisible = true

    private val progressListener = object : StateListener {
        override fun onStateChanged(state: Int) {
            // Only state 3 reaches onPlaybackStarted. State 4 is subscribed but matches no branch.
            when (state) {
                3 -> onPlaybackStarted()
            }
        }
    }

    private val visibilityListener = VisibilityListener()
    private val screenModeListener = ScreenModeListener()

    override fun onCreate(bundle: PlayerBundle?) {
        mPlayerContainer.playerCoreService.addStateListener(progressListener, 3, 4)
        mPlayerContainer.controlContainer.registerObserver(visibilityListener)
        mPlayerContainer.controlContainer.addVisibilityObserver(screenModeListener)
    }

    fun addObserver(listener: ProgressListener2) {
        // The contains check keeps each listener at most once, so one removeObserver call fully
        // detaches it.
        if (!observers.contains(listener)) {
            observers.add(listener)
        }
    }

    fun onPlaybackStarted() {
    }

    fun dispatchProgress(progress: Int, duration: Int) {
        observers.forEachElement {
            it.onProgress(progress, duration)
        }
    }

    fun removeObserver(listener: ProgressListener2) {
        observers.remove(listener)
    }

    /**
     * Must remove exactly the three listeners onCreate registered. Keep the two methods in step.
     */
    override fun onDestroy() {
        mPlayerContainer.playerCoreService.removeStateListener(progressListener)
        mPlayerContainer.controlContainer.unregisterObserver(visibilityListener)
        mPlayerContainer.controlContainer.removeVisibilityObserver(screenModeListener)
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    class VisibilityListener : LifecycleObserver3 {
        override fun onVisibilityChanged(visible: Boolean) {
        }
    }

    class ScreenModeListener : ContainerStateListener {
        override fun onStateChanged(state: ControlContainerType, screenType: ScreenModeType) {
        }
    }
}
