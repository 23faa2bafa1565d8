/*
 * Layer whose view follows a viewport rectangle: translation sets its top-left corner, the layout
 * params set its size, and then onSizeChanged runs.
 */
package app.core

import android.graphics.Rect
import android.view.View
import com.bilibili.player.container.config.BuiltInLayer

class ViewportLayer(rootView: View) :
    ToastBaseLayer(rootView, BuiltInLayer.LayerFunction.index) {
    override fun applyViewport(viewPort: Rect, panelWidth: Int, panelHeight: Int) {
        this.view.translationY = viewPort.top.toFloat()
        this.view.translationX = viewPort.left.toFloat()
        // For Rect(10, 20, 110, 220), the view moves to (10, 20) and is sized 100 by 200.
        this.view.layoutParams.let {
            it.width = viewPort.width()
            it.height = viewPort.height()
        }
        onSizeChanged()
    }
}
