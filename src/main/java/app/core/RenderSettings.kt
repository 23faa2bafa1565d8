package app.core

import com.bilibili.player.core.config.AspectRatio

/**
 * How a player renders: the aspect ratio it starts with (until the user picks one) and whether the
 * video's viewport follows the container rect it is given.
 */
class RenderSettings {
    private var defaultAspectRatio: AspectRatio = AspectRatio.RATIO_ADJUST_CONTENT
    private var viewPortUpdateEnabled: Boolean = true

    fun defaultAspectRatio(): AspectRatio = defaultAspectRatio

    fun setDefaultAspectRatio(ratio: AspectRatio) {
        defaultAspectRatio = ratio
    }

    fun isViewPortUpdateEnabled(): Boolean = viewPortUpdateEnabled

    fun setViewPortUpdateEnabled(enabled: Boolean) {
        viewPortUpdateEnabled = enabled
    }
}
