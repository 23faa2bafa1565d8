package app.core

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.bilibili.player.container.config.ControlContainerType

/**
 * 播放页 View 的生命周期接口。
 */
interface PlayerViewLifecycle {
    /**
     * View 创建完成时回调。
     *
     * @param view             创建的 View。
     * @param savedInstanceState 保存的状态。
     */
    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * 添加按键事件监听器。
     *
     * @param listener 按键回调，返回 `true` 表示事件已被消费。
     */
    fun addKeyListener(listener: View.OnKeyListener)

    /**
     * 移除按键事件监听器。
     *
     * @param listener 之前添加的回调。
     */
    fun removeKeyListener(listener: View.OnKeyListener)

    /**
     * 分发按键事件。
     *
     * @param event 按键事件，可为 `null`。
     * @return `true` 表示事件已被消费。
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean

    /**
     * 绑定播放器容器与控制栏配置。
     *
     * @param playerContainer 播放器容器。
     * @param controlContainerConfig 控制容器类型 → 配置的映射。
     */
    fun bindControlContainer(
        playerContainer: PlayerContainer,
        controlContainerConfig: MutableMap<ControlContainerType?, LayoutConfig?>
    )

    /**
     * 获取播放页的 View。
     */
    fun getView(): View

    /**
     * 获取宽度。
     */
    fun getWidth(): Int

    /**
     * 获取高度。
     */
    fun getHeight(): Int
}
