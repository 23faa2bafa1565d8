/*
 * Contract for a player control container bound to a screen mode: callers create its view, show or
 * hide it (hide takes a delay defaulting to 0), give each ControlContainerType a LayoutConfig and
 * switch between types, and add visibility and lifecycle observers plus one nullable listener.
 */
package app.core

import android.content.Context
import android.view.View
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType

interface ControlContainer2 : ScopedHost {
    val screenMode: ScreenModeType

    val isShowing: Boolean

    fun show(hideDelay: Boolean = false, isFirst: Boolean = false)

    fun hide(delay: Long = 0L)

    fun createView(context: Context): View

    fun addVisibilityObserver(observer: ContainerStateListener);

    fun removeVisibilityObserver(observer: ContainerStateListener)

    fun setControlContainerConfig(config: Map<ControlContainerType, LayoutConfig>)

    fun switchContainerType(type: ControlContainerType): Boolean

    fun registerObserver(observer: LifecycleObserver3)

    fun setListener(observer: ContainerObserver?)

    fun unregisterObserver(observer: LifecycleObserver3)
}
