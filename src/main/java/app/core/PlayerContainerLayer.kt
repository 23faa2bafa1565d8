package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View

import com.bilibili.player.container.config.ScreenModeType

/**
 * A layer inside the player container: it builds its own view and is told the container rect,
 * screen mode and render context attach and detach.
 */
interface PlayerContainerLayer : ScopedHost {
    /**
     * 创建本层需要的view
     *
     * @param context [Context]
     * @return [View].
     */
    fun createView(context: Context): View

    /**
     * 当view被销毁时回调
     */
    fun onDestroyView()

    /**
     * 设置当前播放器容器的rect
     *
     * @param containerRect [Rect]
     */
    fun setContainerRect(containerRect: Rect)

    /**
     * 设置全屏模式
     * @param screenModeType [ScreenModeType]
     */
    fun setScreenMode(screenModeType: ScreenModeType)

    /**
     * Reports whether this layer is in full-screen mode.
     */
    fun isFullScreen(): Boolean

    fun setReversal(reversal: Boolean)

    /**
     * 当背后的内容和动画设置了之后被调用
     *
     * @param renderContext 渲染容器
     */
    fun onRenderContextAttached(renderContext: MediaPlayerAdapter)

    /**
     * 设置 keep screen on
     *
     * @param keep if true 保持 on 状态，false 则不做要求
     */
    fun setKeepScreenOn(keep: Boolean)

    /**
     * 当播放的内容和动画被移除时被调用
     *
     * @param renderContext 渲染容器
     */
    fun onRenderContextDetached(renderContext: MediaPlayerAdapter)
}
