/*
 * RecyclerView smooth scroller that moves focus to the target item. onStart focuses the item if it
 * is already laid out; otherwise onChildAttachedToWindow focuses it once it attaches at the target
 * position. calculateDtToFit records the scroll direction that DirectionFocusable targets receive.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

class FocusingLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    var scrollingBackward = false

    fun focusTarget(target: View?) {
        // Views that already hold focus are left alone. Views that are not DirectionFocusable fall
        // back to a plain requestFocus.
        if (target != null && !target.hasFocus()) {
            (target as? DirectionFocusable)?.requestFocusWithDirection(scrollingBackward)
                ?: target.requestFocus()
        }
    }

    override fun onChildAttachedToWindow(child: View?) {
        super.onChildAttachedToWindow(child)
        if (child != null) {
            val layoutManager = getLayoutManager()
            val position = layoutManager?.getPosition(child)
            val targetPosition: Int = getTargetPosition()
            if (position != null && position == targetPosition) {
                focusTarget(child)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val child: View? = findViewByPosition(getTargetPosition())
        focusTarget(child)
    }

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Aligns the view's start with the box start whatever snapPreference is. For example,
        // boxStart 0 and viewStart 120 give -120, which sets scrollingBackward to true.
        val diff = boxStart - viewStart
        scrollingBackward = diff < 0
        return diff
    }
}
