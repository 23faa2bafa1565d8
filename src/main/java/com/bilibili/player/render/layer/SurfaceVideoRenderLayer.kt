package com.bilibili.player.render.layer

import android.content.Context
import android.graphics.Rect
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.core.DisplayTarget
import app.core.MediaPlayerAdapter
import app.core.TransformState
import com.bilibili.player.core.config.AspectRatio
import com.bilibili.player.render.IVideoRenderLayer

/**
 * Draws the video on a SurfaceView. The bound render context (the player core) gets the view's
 * SurfaceHolder as its display once the surface exists, and a display without one when the
 * surface goes or the context is unbound. The view is placed inside the viewport by the aspect
 * ratio and the video size (the container does not lay it out); reversal mirrors it.
 */
class SurfaceVideoRenderLayer(context: Context) : IVideoRenderLayer, SurfaceHolder.Callback {
    private val surfaceView = SurfaceView(context)
    private var renderContext: MediaPlayerAdapter? = null
    private var surfaceReady = false
    private var aspectRatio = AspectRatio.RATIO_ADJUST_CONTENT
    private val viewPort = Rect()
    private var changedListener: IVideoRenderLayer.ChangedListener? = null
    private val sizeListeners = ArrayList<IVideoRenderLayer.SizeChangedListener>()
    private var lastSize = 0 to 0

    init {
        surfaceView.holder.addCallback(this)
        surfaceView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override val view: View get() = surfaceView

    override val videoSize: Pair<Int, Int>
        get() = (renderContext?.getVideoWidth() ?: 0) to (renderContext?.getVideoHeight() ?: 0)

    override val isFullscreen: Boolean
        get() {
            val metrics = surfaceView.resources.displayMetrics
            return surfaceView.width >= metrics.widthPixels && surfaceView.height >= metrics.heightPixels
        }

    override val scale: Float get() = surfaceView.scaleY

    override fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        layoutInViewPort()
    }

    override fun release() {
        renderContext?.let { unbindRenderContext(it) }
        surfaceView.holder.removeCallback(this)
        sizeListeners.clear()
        changedListener = null
    }

    override fun bindRenderContext(renderContext: MediaPlayerAdapter) {
        this.renderContext = renderContext
        if (surfaceReady) renderContext.setDisplay(DisplayTarget(surfaceView.holder, 1))
    }

    override fun unbindRenderContext(renderContext: MediaPlayerAdapter) {
        if (this.renderContext !== renderContext) return
        renderContext.setDisplay(DisplayTarget(null, 1))
        this.renderContext = null
    }

    override fun setVideoRenderLayerChangedListener(listener: IVideoRenderLayer.ChangedListener?) {
        changedListener = listener
    }

    override fun setViewPort(rect: Rect) {
        viewPort.set(rect)
        layoutInViewPort()
    }

    override fun setReversal(reversal: Boolean) {
        surfaceView.scaleX = if (reversal) -1f else 1f
        changedListener?.onChanged()
    }

    override fun getTransformParams(): TransformState? = null

    override fun isPlaying(): Boolean = renderContext != null && surfaceReady

    override fun addSizeChangedListener(listener: IVideoRenderLayer.SizeChangedListener) {
        if (listener !in sizeListeners) sizeListeners += listener
    }

    override fun removeSizeChangedListener(listener: IVideoRenderLayer.SizeChangedListener) {
        sizeListeners -= listener
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        renderContext?.setDisplay(DisplayTarget(holder, 1))
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        val size = videoSize
        if (size != lastSize) {
            lastSize = size
            sizeListeners.forEach { it.onSizeChanged(size.first, size.second) }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        renderContext?.setDisplay(DisplayTarget(null, 1))
    }

    /** Places the view in the viewport: the whole viewport, or a box of the ratio centred in it. */
    private fun layoutInViewPort() {
        if (viewPort.isEmpty) return
        val (videoW, videoH) = videoSize
        val ratio: Float? = when (aspectRatio) {
            AspectRatio.RATIO_4_3_INSIDE -> 4f / 3f
            AspectRatio.RATIO_16_9_INSIDE -> 16f / 9f
            AspectRatio.RATIO_ADJUST_CONTENT -> if (videoW > 0 && videoH > 0) videoW.toFloat() / videoH else null
            else -> null
        }
        var w = viewPort.width()
        var h = viewPort.height()
        if (ratio != null) {
            if (w / ratio <= h) h = (w / ratio).toInt() else w = (h * ratio).toInt()
        }
        val left = viewPort.left + (viewPort.width() - w) / 2
        val top = viewPort.top + (viewPort.height() - h) / 2
        // The render container leaves this view out of its measure and layout: it is placed here, without a
        // layout request (the viewport comes from a layout pass, which another request would repeat for good).
        if (surfaceView.left == left && surfaceView.top == top && surfaceView.width == w && surfaceView.height == h) return
        surfaceView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        surfaceView.layout(left, top, left + w, top + h)
        changedListener?.onChanged()
    }
}
