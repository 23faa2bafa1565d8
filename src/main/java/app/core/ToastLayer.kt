/*
 * Shifts the toast layer by the viewport top minus the panel height beyond the viewport; for
 * example, panel height 1080 with viewport top 0 and height 720 gives -360.
 */
package app.core

import android.graphics.Rect
import android.view.View
import com.bilibili.player.container.config.BuiltInLayer

class ToastLayer(view: View) : ToastBaseLayer(view, BuiltInLayer.LayerToast.index) {
    override fun applyViewport(viewPort: Rect, panelWidth: Int, panelHeight: Int) {
        val translationY = -(panelHeight - viewPort.height()) + viewPort.top
        view.translationY = translationY.toFloat()
    }
}
