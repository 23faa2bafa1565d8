/*
 * Hosts player widgets in a full-size FrameLayout and tracks each shown widget by a PanelEntry
 * token, in insertion order. setPlayerContainer must run first, since creating a widget reads
 * container.context, and createView must run before findToken, which returns null while there is
 * no frame. bindToken and unbindToken switch a token between shown and hidden while its view stays
 * in the frame; releaseToken removes the view and calls onDetached. Detaching the host hides every
 * widget, and destroying the layer releases every one.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import tv.danmaku.android.log.BLog

/**
 * The player's function-widget layer (PlayerContainer.lifecycle): a frame over the video in which
 * services show widgets by class. [findToken] creates the widget (or takes the kept one of a
 * persistent widget class), lays it out by its popup params and its [WidgetConfig], and shows it;
 * [bindToken] shows a widget again, [unbindToken] hides it and [releaseToken] removes it.
 */
class FunctionWidgetLayer : ViewLayer {
    private lateinit var container: PlayerContainer
    private var root: FrameLayout? = null
    /**
     * Keyed by token; LinkedHashMap keeps creation order, so findToken reuses the earliest kept
     * widget of a class.
     */
    private val widgets = LinkedHashMap<PanelEntry, BaseWidget>()
    /**
     * Token ids start at 1 and only grow, so a released id is never handed out again by this
     * layer.
     */
    private var nextId = 1

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        container = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        // The keys are copied first because releaseToken removes entries from the map, which would
        // break iteration over the live key set.
        widgets.keys.toList().forEach { releaseToken(it) }
    }

    override fun onHostReady() = Unit

    override fun createView(context: Context): View =
        FrameLayout(context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            root = it
        }

    override fun onHostDetached() {
        widgets.keys.toList().forEach { unbindToken(it) }
    }

    /** Player states reach the widgets through the services that show them. */
    override fun setState(state: Int) = Unit

    override fun findToken(clazz: Class<out BaseWidget>, layoutParams: PopupController.PopupParams): PanelEntry? {
        val frame = root ?: return null
        // A widget whose config says persistent is reused rather than rebuilt: its layout is
        // refreshed with the new params and it is shown again under its old token.
        widgets.entries.firstOrNull { it.key.targetClass == clazz && it.value.createLayoutConfig().persistent }
            ?.let { kept ->
                frame.updateViewLayout(kept.value.view, layoutParamsOf(kept.value, layoutParams))
                bindToken(kept.key)
                return kept.key
            }
        val widget = try {
            // Widgets need a constructor taking only a Context; it may be private, because
            // isAccessible is set. Without one, the failure is logged and null is returned.
            clazz.getDeclaredConstructor(Context::class.java)
                .apply { isAccessible = true }
                .newInstance(container.context)
        } catch (e: ReflectiveOperationException) {
            BLog.e(TAG, e, "could not create widget ${clazz.name}")
            return null
        }
        widget.setPlayerContainer(container)
        val view = widget.create()
        val config = widget.createLayoutConfig()
        view.setPadding(config.padding, config.padding, config.padding, config.padding)
        layoutParams.background?.let { view.background = it }
        frame.addView(view, layoutParamsOf(widget, layoutParams))
        val entry = PanelEntry(nextId++, clazz)
        widgets[entry] = widget
        widget.onAttached()
        entry.setVisible(true)
        BLog.i(TAG, "widget shown: ${widget.getWidgetName()} ($entry)")
        return entry
    }

    private fun layoutParamsOf(widget: BaseWidget, params: PopupController.PopupParams): FrameLayout.LayoutParams {
        // Full-screen widgets ignore the popup's size, gravity and offsets.
        if (widget.createLayoutConfig().fullScreen) {
            return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return FrameLayout.LayoutParams(params.width, params.height, params.gravity).apply {
            leftMargin = params.offsetX
            topMargin = params.offsetY
        }
    }

    override fun bindToken(entry: PanelEntry) {
        val widget = widgets[entry] ?: return
        widget.view.visibility = View.VISIBLE
        widget.view.bringToFront()
        entry.setVisible(true)
    }

    override fun unbindToken(entry: PanelEntry) {
        val widget = widgets[entry] ?: return
        widget.view.visibility = View.GONE
        entry.setVisible(false)
    }

    override fun releaseToken(entry: PanelEntry) {
        // Unknown or already released tokens are ignored.
        val widget = widgets.remove(entry) ?: return
        root?.removeView(widget.view)
        entry.setVisible(false)
        widget.onDetached()
    }

    override fun onControlContainerChanged() {
        root?.requestLayout()
    }

    companion object {
        private const val TAG = "FunctionWidgetLayer"
    }
}
