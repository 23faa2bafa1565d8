/*
 * Base for a page inside the player's control menu. Subclasses supply a tab title, key handling
 * and focus control, and may override the empty visibility hooks.
 */
package app.core

import android.view.KeyEvent
import com.bilibili.player.container.control.menu.PageViewPagerAdapter

/**
 * 控制面板页
 */

abstract class PlayerMenuPage(val playerContainer: PlayerContainer) : PageViewPagerAdapter.PageItem() {

    abstract fun getTabTitle(): String

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    /**
     * 分发按键事件
     */
    abstract fun dispatchKeyEvent(event: KeyEvent): Boolean

    /**
     * 获取焦点
     */
    abstract fun requestFocus()

    /**
     * 清除焦点
     */
    abstract fun clearFocus()

    fun hidePlayerControlMenu() {
        // Hides the whole control container, not just this page.
        playerContainer.controlContainer.hide()
    }

}
