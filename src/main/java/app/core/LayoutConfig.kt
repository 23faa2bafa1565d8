package app.core

import android.view.View
import androidx.annotation.LayoutRes
import com.bilibili.player.container.config.ScreenModeType

class LayoutConfig {
    /**
     * 0 is never a valid resource id, so it marks a layout that has not been set.
     */
    @get:LayoutRes
    var layoutRes = 0

    @get:LayoutRes
    var panelLayoutRes = 0

    var view: View? = null

    /** How far the control panel lies from the container's edge, in px. */
    var panelOffset = 0

    var screenMode: ScreenModeType = ScreenModeType.LANDSCAPE_FULLSCREEN

}
