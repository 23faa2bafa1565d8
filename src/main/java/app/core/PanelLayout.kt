/*
 * Sizes and positions panel views inside a parent. The resize helper compares the view's measured
 * size with the target rectangle, rewrites the layout params and calls onSizeChanged only when
 * they differ, then always moves the view by translation. The layout helpers mark a whole view
 * subtree with forceLayout so that the next pass measures it again.
 */
package app.core

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

interface PanelLayout<out V : View> {
    val view: V

    fun onSizeChanged()

    @Deprecated("delete later")
    fun applyViewport(viewPort: Rect,panelWidth: Int, panelHeight: Int)

    companion object ViewLayouter {
        fun forceLayoutTree(view: View) {
            when (view) {
                is ViewGroup -> {
                    for (i in 0 until view.childCount) {
                        forceLayoutTree(view.getChildAt(i))
                    }
                }
            }
            // Runs after the loop, so each view is marked after all of its descendants; a view
            // that is not a group is simply marked.
            view.forceLayout()
        }
    }

    object PanelHelper {
        fun <V: View>resizeAndPosition(panel: PanelLayout<V>, rect: Rect, panelWidth: Int, panelHeight: Int) {
            // Uses the measured size from the last measure pass, so a 100x50 rect against a view
            // measured at 100x50 skips the resize.
            if (panel.view.measuredWidth != rect.width() || panel.view.measuredHeight != rect.height()) {
                panel.view.layoutParams?.width = rect.width()
                panel.view.layoutParams?.height = rect.height()
                panel.onSizeChanged()
            }

            panel.view.translationY = rect.top.toFloat()
            panel.view.translationX = rect.left.toFloat()
        }

        // Marks every child subtree for a fresh layout pass, then requests layout on the root view.
        fun <V: View>requestLayoutTree(panel: PanelLayout<V>) {
            val view = panel.view
            when (view) {
                is ViewGroup -> {
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        ViewLayouter.forceLayoutTree(child)
                    }
                }
            }
            view.requestLayout()
        }

        @Deprecated("delete later")
        fun <V: View> applyViewportNoOp(panel: PanelLayout<V>, rect: Rect, panelWidth: Int, panelHeight: Int) {
        }
    }
}
