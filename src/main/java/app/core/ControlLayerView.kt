package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.container.config.ScreenModeType

/**
 * The control layer over the video: it inflates the layout of the current control container type
 * (its [LayoutConfig]) and gives the widgets in it ([PlayerAttachListener] views) the player
 * container. The widgets of the current type become active ([PlaybackLifecycle.onStart]) when the layer is
 * first shown — the player shows it once its first item plays, so the widgets (the menu's tabs) start with the
 * item's data — and stay active until the type changes or the layer is released ([PlaybackLifecycle.onStop]).
 * Showing the layer shows it with its control widgets; it starts hidden.
 */
class ControlLayerView(context: Context) : FrameLayout(context), ControlLayer {
    private var playerContainer: PlayerContainer? = null
    private val configs = HashMap<ControlContainerType, LayoutConfig>()
    private var currentType: ControlContainerType? = null
    private val widgets = ArrayList<View>()
    private var widgetsActive = false

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        visibility = View.GONE
    }

    fun attachPlayer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    override val currentControlContainerScreenType: ScreenModeType?
        get() = currentType?.let { configs[it]?.screenMode }

    override val isShowing: Boolean
        get() = visibility == View.VISIBLE

    /** Shows the layer and its key-taking control widgets (ContainerAttachable). */
    override fun show() {
        visibility = View.VISIBLE
        widgets.filterIsInstance<ContainerAttachable>().forEach { (it as View).visibility = View.VISIBLE }
        if (!widgetsActive) {
            widgetsActive = true
            widgets.forEach { (it as? PlaybackLifecycle)?.onStart() }
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun release() {
        deactivateWidgets()
        removeAllViews()
        currentType = null
    }

    override fun setControlContainerConfig(config: Map<ControlContainerType, LayoutConfig>) {
        configs.clear()
        configs.putAll(config)
    }

    override fun switchContainerType(type: ControlContainerType): Boolean {
        val config = configs[type] ?: return false
        if (type == currentType) return false
        val container = playerContainer ?: return false
        deactivateWidgets()
        removeAllViews()
        val layout = config.view ?: LayoutInflater.from(context).inflate(config.layoutRes, this, false)
        (layout.parent as? ViewGroup)?.removeView(layout)
        addView(layout)
        collectWidgets(layout)
        currentType = type
        widgets.forEach { (it as PlayerAttachListener).attachPlayer(container) }
        return true
    }

    private fun collectWidgets(view: View) {
        if (view is PlayerAttachListener) {
            widgets.add(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectWidgets(view.getChildAt(i))
        }
    }

    private fun deactivateWidgets() {
        if (widgetsActive) widgets.forEach { (it as? PlaybackLifecycle)?.onStop() }
        widgetsActive = false
        widgets.clear()
    }
}
