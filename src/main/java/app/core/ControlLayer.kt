package app.core

import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType

/** The view of the control container service: the control widgets of the current container type. */
interface ControlLayer {
    /** The screen mode of the current container type; null before the first switch. */
    val currentControlContainerScreenType: ScreenModeType?

    val isShowing: Boolean

    fun show()

    fun hide()

    fun release()

    fun setControlContainerConfig(config: Map<ControlContainerType, LayoutConfig>)

    /** Lays out the widgets of [type]; false when there is no layout for it or it is already current. */
    fun switchContainerType(type: ControlContainerType): Boolean
}
