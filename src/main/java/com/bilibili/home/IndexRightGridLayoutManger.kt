/*
 * Grid layout manager that stops D-pad focus at grid edges. onInterceptFocusSearch returns the
 * focused view itself at a row end, at the last item, in the first row going up, or in the last
 * row going down; other moves use the default search.
 */
package com.bilibili.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 首页右边区域焦点移动
 */

class IndexRightGridLayoutManger(context: Context?, spanCount: Int) : FixGridLayoutManager(context, spanCount) {

    var recyclerView: RecyclerView? = null
    //焦点序号偏移
    private var columnOffset = 1

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val container = focused.parent
        if(container !is RecyclerView){
            return super.onInterceptFocusSearch(focused, direction)
        }
        var position=getPosition(focused)
        var spanCount = this.spanCount
        when (direction) {
            View.FOCUS_RIGHT -> {
                ++position
                // With columnOffset 1 and spanCount 4, position 3 becomes 4, and (4-1)%4 is 3, so
                // focus moves; position 4 becomes 5, and (5-1)%4 is 0, so focus stays.
                if ((position - columnOffset) % spanCount == 0 ){
                    return focused
                }
                if(position == itemCount){
                    return focused
                }
            }
            // The prefix decrement lowers only the local copy, so positions 0 to spanCount-1 stay.
            View.FOCUS_UP -> if (position <= --spanCount) {
                return focused
            }
            View.FOCUS_DOWN -> {
                //最后一排
                val count = itemCount.toDouble()
                val b = spanCount.toDouble()
                // With 10 items and 4 columns: ceil(2.5)*4-4-1 = 7, so positions above 7 stay.
                val lastLineFocusIndex=Math.ceil(count / b) * b - spanCount-1
                if(position>lastLineFocusIndex){
                    return focused
                }
            }
        }
        return super.onInterceptFocusSearch(focused, direction)
    }
}
