/*
 * Declares a single callback that receives the new control container type together with the screen
 * mode.
 */
package app.core

import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType

interface ContainerStateListener {
    fun onStateChanged(state: ControlContainerType, screenType: ScreenModeType)
}
