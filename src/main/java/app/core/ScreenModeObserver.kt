package app.core

import com.bilibili.player.container.config.ScreenModeType

/** Told the player's screen mode. */
interface ScreenModeObserver {
    fun setScreenModeType(screenModeType: ScreenModeType)
}
