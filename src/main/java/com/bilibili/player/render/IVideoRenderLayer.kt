/*
 * Declares the contract of a video render layer: it exposes its View and video size, takes an
 * aspect ratio, a viewport, a reversal flag and a MediaPlayerAdapter to bind to, and reports
 * changes through ChangedListener and size changes through SizeChangedListener. The Type enum
 * names four variants built on SurfaceView or TextureView.
 */
package com.bilibili.player.render

import android.graphics.Rect
import android.view.View
import app.core.MediaPlayerAdapter
import app.core.TransformState
import com.bilibili.player.core.config.AspectRatio

interface IVideoRenderLayer {
    val view: View

    /**
     * The pair is ordered width then height, the same order onSizeChanged uses.
     */
    val videoSize: Pair<Int /* width */, Int/* height */>

    /**
     * 是否渲染准备就绪
     */
    val isReady: Boolean
        get() = true

    /** Whether the layer covers the whole screen. */
    val isFullscreen: Boolean

    fun setAspectRatio(aspectRatio: AspectRatio)

    fun release()

    fun bindRenderContext(renderContext: MediaPlayerAdapter)

    fun unbindRenderContext(renderContext: MediaPlayerAdapter)

    fun setVideoRenderLayerChangedListener(listener: ChangedListener?)

    fun setViewPort(rect: Rect)

    fun setReversal(reversal: Boolean)

    fun getTransformParams(): TransformState?

    val scale: Float

    enum class Type {
        TypeSurfaceView,
        TypeTextureView,
        TypeSurfaceViewWithExternalRender,
        TypeTextureViewWithExternalRender
    }

    interface ChangedListener {
        fun onChanged()
    }

    fun isPlaying(): Boolean

    fun addSizeChangedListener(listener: SizeChangedListener)

    fun removeSizeChangedListener(listener: SizeChangedListener)

    interface SizeChangedListener {
        fun onSizeChanged(width: Int, height: Int)
    }
}
