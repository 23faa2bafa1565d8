/*
 * A RecyclerView that turns down a gesture whose ACTION_DOWN lands outside the bounds of every
 * child. Returning false lets the touch reach the views beneath. Touches on a child go through
 * normal dispatch, and so does any touch when there are no children.
 */
package com.bilibili.player.container.toast.widget.left

import android.content.Context
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/*
 * 自定义触摸事件
 */
class LeftToastRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {

    }

    /**
     * 点击事件是否在所有Child之外
     * 在之外时需要点击穿透; 没有Child时返回false
     */
    fun isOutsideChildren(ev: MotionEvent): Boolean {
        val childCount = this.childCount
        if (childCount <= 0) {
            return false
        }
        for (i in 0 until childCount) {
            val child = this.getChildAt(i) ?: continue
            // Edges count as inside. Child bounds and event coordinates are both in this view's
            // coordinate space.
            if (ev.y >= child.top && ev.y <= child.bottom && ev.x >= child.left && ev.x <= child.right) {
                return false
            }
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the down event is checked. Once a down is turned down, the parent does not send the
        // rest of that gesture here.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isOutsideChildren(ev)) {
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
