package app.core

import com.bilibili.player.container.config.ControlContainerType

/**
 * How a player's container is set up: the control container type it opens with, and whether the
 * player is shown (a player that is not shown gives way when another one plays).
 */
class ContainerConfig {
    private var containerType: ControlContainerType = ControlContainerType.LANDSCAPE_FULLSCREEN
    private var visible: Boolean = true

    fun setContainerType(type: ControlContainerType) {
        containerType = type
    }

    fun getContainerType(): ControlContainerType = containerType

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible
}
