package app.core

import com.bilibili.player.container.toast.PlayerToast

/** The view the toast layer shows its toasts in. */
interface ToastRenderer : ScreenModeObserver {
    fun attachToPlayer(player: PlayerContainer)

    fun showToast(playerToast: PlayerToast)

    fun hideToasts()

    fun release()
}
