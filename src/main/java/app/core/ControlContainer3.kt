/*
 * Runs a player's control overlay: createView builds a ControlLayerView and keeps it as
 * controlLayer, and show and hide drive that layer and pass the change on to registered observers.
 * setPlayerContainer must come before onCreate, createView, show, switchContainerType and
 * onDestroy, since each reads the lateinit playerContainer. Auto-hide is a single hideRunnable
 * posted through HandlerThreads, and show, hide and onDestroy each cancel it before doing anything
 * else. Three deferred lists hold visibility, screen-mode and play-state observers.
 */
package app.core

import android.content.Context
import android.view.View
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType
import java.util.LinkedList

class ControlContainer3 : ControlContainer2 {
    /**
     * Static adapters that let each forEachElement lambda pass one observer to one call; hideNow
     * backs hideRunnable.
     */
    companion object {
        fun hideObserver(observer: LifecycleObserver3) {
            observer.onVisibilityChanged(false)
        }

        fun hideNow(container: ControlContainer3) {
            container.hide()
        }

        fun dispatchPlayStateChanged(observer: Releasable) {
            observer.release()
        }

        fun showObserver(observer: LifecycleObserver3) {
            observer.onVisibilityChanged(true)
        }

        fun notifyScreenMode(type: ControlContainerType, screenType: ScreenModeType, listener: ContainerStateListener) {
            listener.onStateChanged(type, screenType)
        }
    }

    var controlLayer: ControlLayer? = null
    /**
     * Visibility observers: show tells each one true and an immediate hide tells each one false;
     * registerObserver skips duplicates.
     */
    val controlObservers: DeferredCollections.DeferredList<LifecycleObserver3> = DeferredCollections.deferList(LinkedList<LifecycleObserver3>())
    var controlObserver: ContainerObserver? = null
    var controlType: ControlContainerType = ControlContainerType.INITIAL
    /**
     * Only notifyObservers reads this flag. When it is set, the next show releases every
     * play-state observer once and then clears it.
     */
    var delayScheduled: kotlin.Boolean = false
    /**
     * Kept as one instance so cancelHide removes exactly the runnable that postHide queued.
     */
    val hideRunnable: Runnable = Runnable { hideNow(this) }
    val pageObservers: DeferredCollections.DeferredList<ContainerStateListener> = DeferredCollections.deferList(LinkedList<ContainerStateListener>())
    private lateinit var playerContainer: PlayerContainer
    val playStateObservers: DeferredCollections.DeferredList<Releasable> = DeferredCollections.deferList(LinkedList<Releasable>())
    /**
     * Registered in onCreate for state 3 only; reaching that state calls hide() with its default
     * argument.
     */
    val stateListener: StateListener = object : StateListener {
        override fun onStateChanged(state: kotlin.Int) {
            if (state == 3) {
                hide()
            }
        }
    }

    /**
     * Falls back to THUMB when createView has not run yet or the layer reports no screen type.
     */
    override val `screenMode`: ScreenModeType
        get() {
            val controlLayer = controlLayer
            var screenModeType: ScreenModeType? = null
            if (controlLayer != null) {
                screenModeType = controlLayer.currentControlContainerScreenType
            }
            if (screenModeType == null) {
                screenModeType = ScreenModeType.THUMB
            }
            return screenModeType
        }

    /**
     * False until createView sets controlLayer.
     */
    override val isShowing: kotlin.Boolean
        get() {
            val controlLayer = controlLayer
            return controlLayer?.isShowing ?: false
        }

    override fun `addVisibilityObserver`(observer: ContainerStateListener) {
        if (!pageObservers.contains(observer)) {
            pageObservers.add(observer)
        }
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    /**
     * Does nothing when the controls are not showing. A zero delay hides the layer and tells every
     * visibility observer at once. Any other value replaces the pending timer with a 5000 ms one.
     */
    override fun hide(delay: kotlin.Long) {
        if (isShowing) {
            if (delay == 0L) {
                val controlLayer = controlLayer
                if (controlLayer != null) {
                    controlLayer.hide()
                }
                controlObservers.forEachElement { observer ->
                    hideObserver(observer)
                }
                // Drops any queued auto-hide so it does not fire again after the controls are
                // already hidden.
                cancelHide()
            } else {
                cancelHide()
                postHide(5000)
            }
        }
    }

    override fun onCreate(bundle: PlayerBundle?) {
        // Requires setPlayerContainer first; reading the lateinit playerContainer before then throws.
        playerContainer.playerCoreService.addStateListener(stateListener, 3)
    }

    override fun createView(context: Context): View {
        val controlLayerView = ControlLayerView(context)
        // Needs setPlayerContainer to have been called, just as onCreate does.
        controlLayerView.attachPlayer(playerContainer)
        controlLayer = controlLayerView
        return controlLayerView
    }

    override fun `registerObserver`(observer: LifecycleObserver3) {
        if (!controlObservers.contains(observer)) {
            controlObservers.add(observer)
        }
    }

    /**
     * Releases the layer and empties the visibility and page lists; play-state observers are left
     * as they are. Reads playerContainer to remove stateListener, so setPlayerContainer must have
     * run.
     */
    override fun onDestroy() {
        val controlLayer = controlLayer
        if (controlLayer != null) {
            controlLayer.release()
        }
        if (!pageObservers.isEmpty()) {
            pageObservers.clear()
        }
        if (!controlObservers.isEmpty()) {
            controlObservers.clear()
        }
        playerContainer.playerCoreService.removeStateListener(stateListener)
        cancelHide()
    }

    override fun removeVisibilityObserver(observer: ContainerStateListener) {
        pageObservers.remove(observer)
    }

    override fun unregisterObserver(observer: LifecycleObserver3) {
        controlObservers.remove(observer)
    }

    override fun setControlContainerConfig(config: Map<ControlContainerType, LayoutConfig>) {
        val controlLayer = controlLayer
        if (controlLayer != null) {
            controlLayer.setControlContainerConfig(config)
        }
    }

    override fun setListener(listener: ContainerObserver?) {
        controlObserver = listener
    }

    /**
     * Shows the layer, notifies observers, then restarts auto-hide. With hideDelay the controls
     * hide after 3000 ms on the first show and after 5000 ms otherwise. Without it, any pending
     * hide is cancelled and the controls stay up.
     */
    override fun show(hideDelay: kotlin.Boolean, isFirst: kotlin.Boolean) {
        val controlLayer = controlLayer
        if (controlLayer != null) {
            controlLayer.show()
        }
        notifyObservers()
        playerContainer.playerCoreService
        cancelHide()
        if (hideDelay) {
            postHide(if (isFirst) 3000L else 5000L)
        }
    }

    /**
     * Returns false with no side effects when there is no layer or the layer refuses the type. On
     * success it records the type and reads screenMode after the switch, so page listeners, the
     * toast layer and the render layer all get the new screen type. It then hides the controls if
     * they were showing.
     */
    override fun switchContainerType(type: ControlContainerType): Boolean {
        val current = controlLayer
        return if (current != null && current.switchContainerType(type)) {
            controlType = type
            val screenType = screenMode
            pageObservers.forEachElement { listener ->
                notifyScreenMode(type, screenType, listener)
            }
            playerContainer.toastLayer.onScreenModeChanged(screenType)
            playerContainer.lifecycle.onControlContainerChanged()
            playerContainer.renderLayer.setScreenMode(screenType)
            if (isShowing) {
                hide()
            }
            true
        } else {
            false
        }
    }

    /**
     * When delayScheduled is set, play-state observers are released before visibility observers
     * hear true.
     */
    fun notifyObservers() {
        if (delayScheduled) {
            playStateObservers.forEachElement { observer ->
                dispatchPlayStateChanged(observer)
            }
            delayScheduled = false
        }
        controlObservers.forEachElement { observer ->
            showObserver(observer)
        }
    }

    /**
     * Passes the same first argument that cancelHide uses, so cancelHide can find this post.
     */
    fun postHide(delayMillis: kotlin.Long) {
        HandlerThreads.postDelayed(0, hideRunnable, delayMillis)
    }

    fun cancelHide() {
        HandlerThreads.remove(0, hideRunnable)
    }
}
