package app.core

import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.render.IVideoRenderLayer

/**
 * How a player's container is set up: the control container type it opens with, and whether the
 * player is shown (a player that is not shown gives way when another one plays); the player host
 * also states its timeout, whether it keeps the screen on and the render view it asks for.
 */
class ContainerConfig {
    private var containerType: ControlContainerType = ControlContainerType.LANDSCAPE_FULLSCREEN
    private var visible: Boolean = true
    private var timeoutMs: Long = 0L
    private var keepScreenOn: Boolean = false
    private var renderType: IVideoRenderLayer.Type? = null

    fun setContainerType(type: ControlContainerType) {
        containerType = type
    }

    fun getContainerType(): ControlContainerType = containerType

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible

    fun setTimeout(timeoutMs: Long) {
        this.timeoutMs = timeoutMs
    }

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        this.keepScreenOn = keepScreenOn
    }

    fun setRenderType(renderType: IVideoRenderLayer.Type) {
        this.renderType = renderType
    }
}
