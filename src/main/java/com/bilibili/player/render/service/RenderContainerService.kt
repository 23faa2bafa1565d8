/*
 * Hosts one video render layer inside a container view, keeps its aspect ratio and flip in step
 * with the player's settings store, and passes viewport, transform and size changes on to
 * registered listeners. setPlayerContainer must run before onCreate or createView, because both
 * use the lateinit container and the factory it builds. createView gets a layer from that factory
 * and attaches it beneath a toast view. When the container lays out, its own children are laid out
 * and the viewport is recomputed. The viewport is then pushed to panels and the layer on the next
 * global layout pass. The settings observer that onCreate registers applies aspect and flip
 * changes made elsewhere.
 */
package com.bilibili.player.render.service

import tv.danmaku.android.log.BLog

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.core.DisplayTarget
import app.core.KeyListener
import app.core.HandlerThreads
import app.core.MediaPlayerAdapter
import app.core.DeferredCollections
import app.core.PlayerBundle
import app.core.PlayerContainer
import app.core.PlayerContainerLayer
import app.core.RenderContainerView
import app.core.RenderLayerFactory
import app.core.RenderLayerProvider
import app.core.ToastLayoutIds
import app.core.TransformChangedListener
import app.core.ViewGroupHost
import app.core.ViewPortListener
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.core.config.AspectRatio
import com.bilibili.player.render.IVideoRenderLayer
import java.util.ArrayList
import java.util.LinkedList

class RenderContainerService : PlayerContainerLayer {
    private lateinit var playerContainer: PlayerContainer

    private var containerView: ViewGroupHost? = null
    private var screenMode = ScreenModeType.THUMB
    private var renderContext: MediaPlayerAdapter? = null

    private var renderLayerType: IVideoRenderLayer.Type? = null
    private var videoRenderLayer: IVideoRenderLayer? = null
    private lateinit var videoRenderLayerFactory: RenderLayerProvider

    /**
     * Each listener gets the layer's transform params every time updateTransform finds them
     * non-null.
     */
    private var transformListeners: DeferredCollections.DeferredList<TransformChangedListener> = DeferredCollections.deferList(LinkedList())

    /**
     * Checks every panel, so the last panel whose view matches decides the result, and only a
     * zOrder of 1 counts; such views are left out of the container's own measure and layout.
     */
    private fun hasPanelForView(requireView: View): Boolean {
        var result = false
        panelListeners.forEachElement { p ->
            if (requireView == p.panelView) {
                result = p.zOrder == 1
            }
        }
        return result
    }

    /**
     * The layer view goes in at index 0 so the toast and any later children draw above it. Passing
     * the containerRect field itself to setContainerRect skips the viewport-enabled check, because
     * that check only runs for a different Rect object.
     */
    fun attachRenderLayer(context: Context, videoRenderLayer: IVideoRenderLayer) {
        BLog.e("Render::RenderContainerServiceV2", "current video render layer: ${videoRenderLayer.javaClass}")
        videoRenderLayer.setVideoRenderLayerChangedListener(layerListener)

        containerView?.addView(videoRenderLayer.view, 0)

        val toast = View.inflate(context, ToastLayoutIds.layoutRes, null)
        containerView?.addView(toast)

        renderContext?.let { videoRenderLayer.bindRenderContext(it) }

        if (!containerRect.isEmpty) {
            setContainerRect(containerRect)
        }

        videoRenderLayer.setAspectRatio(aspectRatio)

        // Reads the stored flag directly, because the flipped field may not match the store yet.
        if (isFlipAvailable()) {
            val flip = playerContainer.settingsStore.getBoolean("player_open_flip_video", false)
            videoRenderLayer.setReversal(flip)
        }

        videoRenderLayer.addSizeChangedListener(sizeListener)
    }

    /**
     * The factory receives renderLayerType as it is; the !! below requires it to return a layer.
     */
    override fun createView(context: Context): ViewGroup {
        val view = RenderContainerView(context).apply {
            setMeasureAndLayoutChildHandler(measureListener)
        }
        containerView = view.host

        videoRenderLayer = videoRenderLayerFactory.getRenderLayer(renderLayerType)
        attachRenderLayer(context, videoRenderLayer!!)

        return view
    }

    /**
     * A null layer is a no-op. The change listener is cleared first so the layer cannot call
     * updateTransform while it is being torn down.
     */
    fun detachRenderLayer(videoRenderLayer: IVideoRenderLayer?) {
        if (videoRenderLayer == null) {
            return
        }
        videoRenderLayer.setVideoRenderLayerChangedListener(null)
        containerView?.removeView(videoRenderLayer.view)
        videoRenderLayer.view.keepScreenOn = false
        renderContext?.let { videoRenderLayer.unbindRenderContext(it) }
        videoRenderLayer.removeSizeChangedListener(sizeListener)
        videoRenderLayer.release()
    }

    /**
     * The stored string must name an AspectRatio value; if nothing is stored, the default ratio's
     * toString() is used. No layer exists yet, so attachRenderLayer applies these values later.
     */
    override fun onCreate(bundle: PlayerBundle?) {
        aspectRatio = AspectRatio.valueOf(
            playerContainer.settingsStore.getString(
                "player_key_video_aspect",
                playerContainer.getPlayParamsHolder().renderSettings().defaultAspectRatio().toString()
            )
        )

        playerContainer.settingsStore.getBoolean("player_open_flip_video", false).also {
            flipped = it
        }
        // Watches only these two keys; onDestroy removes the observer.
        playerContainer.settingsStore.addKeyObserver(playerListener, "player_key_video_aspect", "player_open_flip_video")
    }

    /**
     * Must be the first call, since almost every other method dereferences playerContainer.
     */
    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
        videoRenderLayerFactory = RenderLayerFactory(playerContainer.getPlayParamsHolder())
    }

    override fun onDestroy() {
        playerContainer.settingsStore.removeKeyObserver(playerListener)
        detachRenderLayer(videoRenderLayer)
    }

    /**
     * Holds the caller's Rect by reference. While it is null, onLayout keeps sizing the viewport
     * to the full container.
     */
    private var lastContainerRect: Rect? = null

    /**
     * A change is applied only when it differs from the field. applyAspectRatio and setReversal
     * update the field before writing the store, so their own writes come back here as no-ops.
     */
    private val playerListener = object : KeyListener { override fun onKey(key: String) {
        when (key) {
            "player_key_video_aspect" -> playerContainer.settingsStore.getString(
                "player_key_video_aspect",
                playerContainer.getPlayParamsHolder().renderSettings().defaultAspectRatio().toString()
            ).run {
                val ratio = AspectRatio.valueOf(this)
                if (aspectRatio != ratio) {
                    applyAspectRatio(ratio)
                }
            }
            "player_open_flip_video" -> playerContainer.settingsStore.getBoolean("player_open_flip_video", false)
                .run {
                    if (flipped != this) {
                        setReversal(this)
                    }
                }
        }
    } }

    override fun onDestroyView() {
        BLog.i("Render::RenderContainerServiceV2", "resetVideoRenderLayer()")
        renderContext?.setDisplay(DisplayTarget(null, type = 1))
        // Toggle visibility so the render view gets laid out again
        HandlerThreads.postOrRun {
            videoRenderLayer?.view?.run {
                visibility = View.GONE
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * If viewport updates are disabled, a new Rect from outside is dropped before
     * lastContainerRect is set.
     */
    override fun setContainerRect(containerRect: Rect) {
        if (this.containerRect !== containerRect) {
            if (!playerContainer.getPlayParamsHolder().renderSettings().isViewPortUpdateEnabled()) {
                BLog.e("Render::RenderContainerServiceV2", "update view_port disable!!!")
                return
            }
        }

        lastContainerRect = containerRect
        updateViewport(containerRect)
    }

    override fun setScreenMode(screenModeType: ScreenModeType) {
        screenMode = screenModeType
        // Only THUMB triggers a call, and animateScreenMode does nothing.
        if (screenMode == ScreenModeType.THUMB) {
            animateScreenMode(false)
        }
    }

    /**
     * True from the moment viewportUpdater is registered until it fires; it stops updateViewport
     * from registering it twice.
     */
    private var layoutPending = false

    override fun setReversal(reversal: Boolean) {
        // Needs an existing layer whose isReady is true, which is stricter than isFlipAvailable,
        // where a null layer passes.
        if (videoRenderLayer?.isReady != true) {
            BLog.e("Render::RenderContainerServiceV2", "un-support flip!!!")
            return
        }
        flipped = reversal
        videoRenderLayer?.setReversal(reversal)
        playerContainer.settingsStore.putBoolean("player_open_flip_video", reversal)
    }

    /**
     * The context is also kept so that a layer attached later can be bound in attachRenderLayer.
     */
    override fun onRenderContextAttached(renderContext: MediaPlayerAdapter) {
        videoRenderLayer?.bindRenderContext(renderContext)
        this.renderContext = renderContext
    }

    override fun onRenderContextDetached(renderContext: MediaPlayerAdapter) {
        this.renderContext = null
        videoRenderLayer?.unbindRenderContext(renderContext)
    }

    fun animateScreenMode(withAnim: Boolean) {
    }

    /**
     * False when there is no layer.
     */
    override fun isFullScreen() = videoRenderLayer?.isFullscreen == true

    override fun setKeepScreenOn(keep: Boolean) {
        containerView?.setKeepScreenOn(keep)
    }

    /**
     * Wraps a ViewPortListener with its view. Panels sort ascending by order, and a zOrder of 1
     * takes the view out of container layout.
     */
    inner class ViewPanel : ViewPortListener, Comparable<ViewPanel> {
        lateinit var panelView: View

        lateinit var panel: ViewPortListener

        var zOrder = 0

        var order = 0

        override fun onViewPortChanged(viewPort: Rect, panelWidth: Int, panelHeight: Int) {
            panel.onViewPortChanged(viewPort, panelWidth, panelHeight)
        }

        override fun compareTo(other: ViewPanel): Int = order - other.order
    }

    private val panelListeners: DeferredCollections.DeferredList<ViewPanel> = DeferredCollections.deferList(LinkedList())

    private val viewportUpdater = object : Runnable, ViewTreeObserver.OnGlobalLayoutListener {
        val viewRect = Rect()

        // Panels get the rect before the offset is applied; only the render layer sees the shifted
        // rect.
        override fun run() {
            // Without a render layer the video size is 0×0.
            val videoWidth = videoRenderLayer?.videoSize?.first ?: 0
            val videoHeight = videoRenderLayer?.videoSize?.second ?: 0

            panelListeners.forEachElement { t -> t.onViewPortChanged(viewRect, videoWidth, videoHeight) }

            // Example: an offset of 12.7 truncates to 12, so a rect with top 0 and bottom 720
            // becomes top 12 and bottom 732.
            viewRect.top += viewportOffset.toInt()
            viewRect.bottom += viewportOffset.toInt()

            videoRenderLayer?.setViewPort(viewRect)
        }

        // Fires once: it unregisters itself and clears layoutPending before running, so the next
        // updateViewport can schedule it again.
        override fun onGlobalLayout() {
            containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            layoutPending = false
            run()
        }
    }

    // 控制与拉伸
    private var aspectRatio: AspectRatio = AspectRatio.RATIO_ADJUST_CONTENT
    private var flipped: Boolean = false

    private var viewportOffset: Float = 0f

    private val transformMatrix = Matrix()

    private val measureListener = object : ViewGroupHost.LayoutListener {
        // Gives every child except the layer view and zOrder-1 panel views the bounds passed in.
        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            val group = containerView ?: return
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child !== videoRenderLayer?.view && !hasPanelForView(child)) {
                    child.layout(left, top, right, bottom)
                }
            }

            // Example: bounds left 0, right 1080, top 0, bottom 608 give containerRect
            // 0,0,1080,608. The field is passed to updateViewport as its own source.
            if (!playerContainer.getPlayParamsHolder().renderSettings().isViewPortUpdateEnabled() || lastContainerRect == null) {
                containerRect.left = 0
                containerRect.top = 0
                containerRect.right = right - left
                containerRect.bottom = bottom - top
                updateViewport(containerRect)
            }
        }

        // Uses no extra used-width or used-height; the layer view and zOrder-1 panel views are
        // measured elsewhere.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val host = containerView ?: return
            for (i in 0 until host.childCount) {
                val child = host.getChildAt(i)
                if (child !== videoRenderLayer?.view && !hasPanelForView(child)) {
                    host.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                }
            }
        }
    }

    private val layerListener = object : IVideoRenderLayer.ChangedListener {
        override fun onChanged() {
            updateTransform()
        }
    }

    /**
     * Forwards each layer size change to every entry in sizeChangeListeners.
     */
    private val sizeListener = object : IVideoRenderLayer.SizeChangedListener {
        override fun onSizeChanged(width: Int, height: Int) {
            sizeChangeListeners.forEachElement { it.onSizeChanged(width, height) }
        }
    }

    /**
     * Starts from identity each time. Rotation takes params.width, the scale factors are right and
     * bottom, the scale pivot is height and rotation, and the translation is left and top. With
     * null params the matrix stays identity and no listener is called.
     */
    fun updateTransform() {
        transformMatrix.reset()

        val adTransformState = videoRenderLayer?.getTransformParams()
        if (adTransformState != null) {
            transformMatrix.postRotate(adTransformState.width)
            transformMatrix.postScale(adTransformState.right,
                adTransformState.bottom,
                adTransformState.height,
                adTransformState.rotation)
            transformMatrix.postTranslate(adTransformState.left, adTransformState.top)

            transformListeners.forEachElement { it.onTransformChanged(adTransformState) }
        }
    }

    /**
     * The field is set before the store write so that playerListener sees no change.
     */
    fun applyAspectRatio(aspectRatio: AspectRatio) {
        videoRenderLayer?.setAspectRatio(aspectRatio)
        this.aspectRatio = aspectRatio
        playerContainer.settingsStore.putString("player_key_video_aspect", aspectRatio.toString())
    }

    private val sizeChangeListeners: DeferredCollections.DeferredList<IVideoRenderLayer.SizeChangedListener> = DeferredCollections.deferList(ArrayList())

    /**
     * A null layer counts as available because only an explicit false isReady fails here.
     */
    fun isFlipAvailable(): Boolean {
        return playerContainer.settingsStore.getPreferenceSource().isFlipSupported() && videoRenderLayer?.isReady != false
    }

    /**
     * The viewport last passed to updateViewport; the object is kept and overwritten.
     */
    private val containerRect = Rect()

    // 更新播放区域
    private fun updateViewport(containerRect: Rect) {
        // Copies the rect into both places at once. Example: two calls before one layout pass both
        // update the rects, but only the first registers the listener, which then uses the second
        // rect.
        this.containerRect.set(containerRect)
        viewportUpdater.viewRect.set(containerRect)

        if (layoutPending) {
            return
        }

        layoutPending = true
        containerView?.viewTreeObserver?.addOnGlobalLayoutListener(viewportUpdater)
    }

    companion object
}
