/*
 * A RecyclerView that takes over D-pad navigation for grid, linear and flexbox layouts on key
 * events other than ACTION_UP. dispatchKeyEvent first offers each handled key to an optional
 * OnInterceptListener, which can consume it or pass it to default handling. Otherwise vertical
 * moves go through focusNextInDirection, and horizontal moves use isRowStart and isRowEnd to wrap
 * focus to the neighbouring row. The row helpers find an item's column by summing span sizes from
 * position 0, so their cost grows with the position. lastFocusPosition is shared state written by
 * focus moves and by requestFocusAtPosition, and targets not yet on screen are focused after a 200
 * ms delay.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexboxLayoutManager

open class PinkTvRecyclerView : BaseRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Adapter position of the latest focus target chosen here. It is written as soon as a target
     * is picked, before focus or scrolling completes.
     */
    var lastFocusPosition = 1

    var onInterceptListener: OnInterceptListener? = null
    /**
     * When true, up and down skip the custom handling and use default RecyclerView focus search.
     */
    var disableVerticalTouch: Boolean = false
    /**
     * When true, left and right skip the custom handling and use default focus search.
     */
    var disableHorizontalTouch: Boolean = false

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Without a focused child, and on ACTION_UP, everything goes to default handling.
        val focused = focusedChild ?: return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event)
        }
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (isVertical() && !disableVerticalTouch) {
                    // A missing listener yields 0 (INTERCEPT_IGNORE). Any value other than
                    // INTERCEPT_TRUE or INTERCEPT_FALSE falls through to the built-in move.
                    when (onInterceptListener?.onIntercept(event, this, focused) ?: 0) {
                        OnInterceptListener.INTERCEPT_TRUE -> {
                            return true
                        }
                        OnInterceptListener.INTERCEPT_FALSE -> {
                            return super.dispatchKeyEvent(event)
                        }
                    }
                    if (!focusNextInDirection(focused, View.FOCUS_UP)) {
                        return super.dispatchKeyEvent(event)
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isVertical() && !disableVerticalTouch) {
                    when (onInterceptListener?.onIntercept(event, this, focused) ?: 0) {
                        OnInterceptListener.INTERCEPT_TRUE -> {
                            return true
                        }
                        OnInterceptListener.INTERCEPT_FALSE -> {
                            return super.dispatchKeyEvent(event)
                        }
                    }

                    // Down is consumed whatever the move does, so default focus search never
                    // handles it in this branch.
                    focusNextInDirection(focused, View.FOCUS_DOWN)
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Vertical layouts for which isGridLayout() is false leave left and right to
                // default handling.
                if (isVertical() && !isGridLayout()) {
                    return super.dispatchKeyEvent(event)
                }

                if (disableHorizontalTouch) {
                    return super.dispatchKeyEvent(event)
                }

                when (onInterceptListener?.onIntercept(event, this, focused) ?: 0) {
                    OnInterceptListener.INTERCEPT_TRUE -> {
                        return true
                    }
                    OnInterceptListener.INTERCEPT_FALSE -> {
                        return super.dispatchKeyEvent(event)
                    }
                }

                // At the first item of a row, left wraps to the last item of the row above.
                // Example: in a vertical grid with spanCount 4 and unit spans, pos 4 sums to
                // column 5, and 5 % 4 == 1, so focus goes to 3. Positions 0 and 1 are excluded.
                // The key is consumed even when pos - 1 is not laid out.
                val pos = getChildAdapterPosition(focused)
                if (pos > 1 && isRowStart(pos)) {
                    layoutManager?.findViewByPosition(pos - 1)?.let {
                        it.requestFocus()
                        lastFocusPosition = pos - 1
                    }
                    return true
                }
                // Here the target FocusFinder would pick is only recorded. The actual move is left
                // to super.dispatchKeyEvent at the end.
                FocusFinder.getInstance().findNextFocus(this, focused, View.FOCUS_LEFT)?.let {
                    val position = getChildAdapterPosition(it)
                    lastFocusPosition = position
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isVertical() && !isGridLayout()) {
                    return super.dispatchKeyEvent(event)
                }

                if (disableHorizontalTouch) {
                    return super.dispatchKeyEvent(event)
                }

                when (onInterceptListener?.onIntercept(event, this, focused) ?: 0) {
                    OnInterceptListener.INTERCEPT_TRUE -> {
                        return true
                    }
                    OnInterceptListener.INTERCEPT_FALSE -> {
                        return super.dispatchKeyEvent(event)
                    }
                }

                val pos = getChildAdapterPosition(focused)
                // Right on the last adapter item is consumed, so focus stays put.
                if (adapter != null && pos + 1 == adapter!!.itemCount) {
                    return true
                }
                if (pos != 0) {
                    // At a row end, right wraps to the first item of the next row. Example: with
                    // spanCount 4 and unit spans, pos 3 sums to 4, and 4 % 4 == 0, so focus goes
                    // to 4. Position 0 never wraps.
                    if (isRowEnd(pos) && pos + 1 < adapter?.itemCount ?: 0) {
                        layoutManager?.findViewByPosition(pos + 1)?.let {
                            lastFocusPosition = pos + 1
                            it.requestFocus()
                        }
                        return true
                    }
                }
                // If FocusFinder finds a target, its position is recorded and default handling
                // performs the move. If it finds none, the call at the end does the same.
                FocusFinder.getInstance().findNextFocus(this, focused, View.FOCUS_RIGHT)?.let {
                    val position = getChildAdapterPosition(it)
                    lastFocusPosition = position
                    return super.dispatchKeyEvent(event)
                }
            }
            KeyEvent.KEYCODE_MENU -> {
                // Menu is only offered to the listener. The built-in code does nothing else with
                // it.
                when (onInterceptListener?.onIntercept(event, this, focused) ?: 0) {
                    OnInterceptListener.INTERCEPT_TRUE -> {
                        // 自行处理焦点
                        return true
                    }
                    OnInterceptListener.INTERCEPT_FALSE -> {
                        return super.dispatchKeyEvent(event)
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns how many spans come before the item in its row of a vertical grid, computed from the
     * cumulative span sum alone. Example: with spanCount 3 and unit spans, position 4 sums to 5, 5
     * % 3 = 2, and 2 - 1 = 1. Full-width items, horizontal grids and non-grid layouts give 0.
     */
    fun getSpanRemainder(childPosition: Int): Int {
        when {
            layoutManager is GridLayoutManager -> {
                val layoutManager = layoutManager as GridLayoutManager
                val spanSizeLookup = layoutManager.spanSizeLookup
                val spanCount = layoutManager.spanCount
                var column = 0
                val spanSize = spanSizeLookup.getSpanSize(childPosition)

                for (i in 0..childPosition) {
                    column += spanSizeLookup.getSpanSize(i)
                }

                if (isVertical()) {
                    // 移除填满一行
                    if (spanSizeLookup.getSpanSize(childPosition) == spanCount) {
                        return 0
                    }
                    column %= spanCount
                    // A sum that is an exact multiple means the item ends its row, so the row is
                    // counted as full rather than empty.
                    if (column == 0) {
                        column = spanCount
                    }
                    return column - spanSize
                }
            }
        }
        return 0
    }

    /**
     * Counts rows by adding span sizes and starting a new row whenever the sum passes spanCount.
     * Example: with spanCount 3 and unit spans, position 3 makes the sum 4 > 3, so the column
     * drops to 1 and the row becomes 1. Orientation is not checked here, and non-grid layouts
     * return 0.
     */
    fun getRowIndex(childPosition: Int): Int {
        when {
            layoutManager is GridLayoutManager -> {
                val layoutManager = layoutManager as GridLayoutManager
                val spanSizeLookup = layoutManager.spanSizeLookup
                var column = 0
                var row = 0

                for (i in 0..childPosition) {
                    column += spanSizeLookup.getSpanSize(i)
                    if (column > layoutManager.spanCount) {
                        column -= layoutManager.spanCount
                        row++
                    }
                }
                return row
            }
        }
        return 0
    }

    /**
     * In flexbox, any position from the last flex line's first index on counts as the last row. In
     * a vertical grid, it is any item sharing the final item's row index. In a vertical linear
     * list only the final item counts, and in a horizontal linear list every item counts.
     * Horizontal grids give false.
     */
    fun isLastRow(childPosition: Int): Boolean {
        when {
            layoutManager is FlexboxLayoutManager -> {
                // With empty flexLines every position counts as the last row, since the start
                // defaults to 0.
                val flexContainer = (layoutManager as FlexboxLayoutManager).flexLines
                val lastRow = flexContainer.lastOrNull()
                if (childPosition >= lastRow?.firstIndex ?: 0) {
                    return true
                }
            }
            // GridLayoutManager extends LinearLayoutManager, so the grid branch has to be tested
            // before the linear one.
            layoutManager is GridLayoutManager -> {
                if (isVertical()) {
                    val layoutManager = layoutManager as GridLayoutManager
                    if (getRowIndex(layoutManager.itemCount - 1) == getRowIndex(childPosition)) {
                        return true
                    }
                }
            }
            layoutManager is LinearLayoutManager -> {
                if (isVertical()) {
                    val layoutManager = layoutManager as LinearLayoutManager
                    if (childPosition == layoutManager.itemCount - 1) {
                        return true
                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * In flexbox, a row start is the first index of any flex line. In a vertical grid it is a
     * full-width item, or an item whose cumulative span sum leaves remainder 1; with spanCount 3
     * and unit spans that gives 0, 3 and 6. In a vertical linear list every item is a start, and
     * in a horizontal one only position 0.
     */
    fun isRowStart(childPosition: Int): Boolean {
        when {
            layoutManager is FlexboxLayoutManager -> {
                val flexContainer = (layoutManager as FlexboxLayoutManager).flexLines
                for (line in flexContainer) {
                    if (childPosition == line.firstIndex) {
                        return true
                    }
                }
            }
            layoutManager is GridLayoutManager -> {
                val layoutManager = layoutManager as GridLayoutManager
                var column = 0
                val spanSizeLookup = layoutManager.spanSizeLookup


                for (i in 0..childPosition) {
                    column += spanSizeLookup.getSpanSize(i)
                }

                if (isVertical()) {
                    // 移除填充占一行 且大于 一行 span count, 避免误判
                    if (spanSizeLookup.getSpanSize(childPosition) == layoutManager.spanCount) {
                        return true
                    }
                    if (column % layoutManager.spanCount == 1) {
                        return true
                    }
                } else {
                    // In a horizontal grid this marks the first column: items whose summed spans
                    // fit within one spanCount.
                    if (column <= layoutManager.spanCount) {
                        return true
                    }
                }
            }
            layoutManager is LinearLayoutManager -> {
                if (isVertical()) {
                    return true
                } else {
                    if (childPosition == 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * In a vertical grid, a row end is an item whose cumulative span sum is divisible by
     * spanCount. In a horizontal grid it is an item in the last column. In flexbox it is the item
     * just before a line's first index, so the last line's final item is not reported. A vertical
     * linear list treats every item as an end, and a horizontal one only the last item.
     */
    fun isRowEnd(childPosition: Int): Boolean {
        when {
            layoutManager is GridLayoutManager -> {
                val layoutManager = layoutManager as GridLayoutManager
                val spanCount = layoutManager.spanCount
                val spanSizeLookup = layoutManager.spanSizeLookup
                val itemCount = layoutManager.itemCount
                var column = 0
                for (i in 0..childPosition) {
                    column += spanSizeLookup.getSpanSize(i)
                }
                if (isVertical()) {
                    // 考虑充满一整行的情况
                    if (column % layoutManager.spanCount == 0) {
                        return true
                    }
                } else {
                    val remainDistance = itemCount % spanCount
                    // Example: itemCount 10 and spanCount 3 give remain 1, so only a sum above 9
                    // counts. With itemCount 9, remain is 3 and sums 7 to 9 count.
                    val remain = if (remainDistance != 0) remainDistance else spanCount
                    if (column > itemCount - remain) {
                        return true
                    }
                }
            }
            layoutManager is FlexboxLayoutManager -> {
                val flexContainer = (layoutManager as FlexboxLayoutManager).flexLines
                for (line in flexContainer) {
                    if (childPosition == line.firstIndex - 1) {
                        return true
                    }
                }
            }
            layoutManager is LinearLayoutManager -> {
                if (isVertical()) {
                    return true
                } else {
                    val layoutManager = layoutManager as LinearLayoutManager
                    if (childPosition == layoutManager.itemCount - 1) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * In flexbox, the first row holds positions below the first flex line's item count. In a
     * vertical grid it is row index 0, and in a vertical linear list only position 0. Every item
     * of a horizontal linear list counts. Horizontal grids give false.
     */
    fun isFirstRow(childPosition: Int): Boolean {
        when {
            layoutManager is FlexboxLayoutManager -> {
                val flexContainer = (layoutManager as FlexboxLayoutManager).flexLines
                val firstRow = flexContainer.firstOrNull()
                // With empty flexLines no position counts as the first row, since the bound defaults
                // to 0.
                if (childPosition < firstRow?.itemCount ?: 0) {
                    return true
                }
            }
            layoutManager is GridLayoutManager -> {
                if (isVertical() && getRowIndex(childPosition) == 0) {
                    return true
                }
            }
            layoutManager is LinearLayoutManager -> {
                if (isVertical()) {
                    if (childPosition == 0) {
                        return true
                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * requestPos is stored even when negative, in which case position 0 is focused instead. Only a
     * view the layout manager currently holds can be focused. The scroll moves the item's centre
     * to the list's centre: with top 600, item height 200 and list height 1000, it scrolls by 600
     * + 100 - 500 = 200.
     */
    fun requestFocusAtPosition(requestPos: Int) {
        lastFocusPosition = requestPos
        var targetView: View? = null
        if (requestPos < 0) {
            // 默认从第一个开始获取焦点
            targetView = layoutManager?.findViewByPosition(0)
            targetView?.requestFocus()
        } else {
            targetView = layoutManager?.findViewByPosition(requestPos)
            targetView?.requestFocus()
        }
        targetView?.let {
            smoothScrollBy(0, it.top + it.height / 2 - height / 2)
        }
    }

    /**
     * 查找指定方向下一个可获取焦点的 view
     */
    fun focusNextInDirection(focusView: View, direction: Int): Boolean {
        // 当前焦点 item
        val curPos = getChildAdapterPosition(focusedChild)
        // The current position comes from focusedChild. focusView only supplies the geometry for
        // the scroll offsets.
        var targetPos = curPos
        when {
            layoutManager is GridLayoutManager -> {
                val layoutManager = layoutManager as GridLayoutManager
                val spanCount = layoutManager.spanCount
                val itemCount = adapter?.itemCount ?: 0

                // Grid steps move a fixed spanCount positions and ignore span sizes. Up stays put
                // within the first spanCount positions. Down clamps to the last item: itemCount
                // 10, spanCount 4 and curPos 7 give 9.
                targetPos = when (direction) {
                    View.FOCUS_UP -> if (curPos - spanCount >= 0) {
                        curPos - spanCount
                    } else {
                        curPos
                    }
                    View.FOCUS_DOWN -> {
                        if (curPos + spanCount >= itemCount) {
                            itemCount - 1
                        } else {
                            curPos + spanCount
                        }
                    }
                    View.FOCUS_LEFT -> if (curPos > 0) curPos - 1 else curPos
                    View.FOCUS_RIGHT -> if (curPos < itemCount) curPos + 1 else curPos
                    else -> curPos
                }
                lastFocusPosition = targetPos

                // These offsets scroll relative to the current item's edge and the list's centre
                // line. Example: top 300, item height 200 and list height 1000 give 300 - 100 -
                // 500 = -300, scrolling up 300 px.
                val offset = when (direction) {
                    View.FOCUS_UP -> {
                        // When the current item is at least spanCount positions past the first
                        // visible one, the target is taken as already on screen. It is then
                        // focused and centred directly, and the method returns.
                        if (curPos - layoutManager.findFirstVisibleItemPosition() >= layoutManager.spanCount) {
                            // 目标已可见，直接获取焦点并居中
                            val targetVH = findViewHolderForAdapterPosition(targetPos)
                            if (targetVH != null && targetVH.itemView != null) {
                                targetVH.itemView.requestFocus()
                                // 1/2 居中
                                smoothScrollBy(0, targetVH.itemView.let { it.top + it.height / 2 - height / 2 })
                            }
                            return true
                        }
                        focusView.top - focusView.height / 2 - height / 2
                    }
                    View.FOCUS_DOWN -> {
                        if (layoutManager.findLastVisibleItemPosition() - curPos >= layoutManager.spanCount) {
                            // 目标已可见，直接获取焦点并居中
                            val targetVH = findViewHolderForAdapterPosition(targetPos)
                            if (targetVH != null && targetVH.itemView != null) {
                                targetVH.itemView.requestFocus()
                                smoothScrollBy(0, targetVH.itemView.let { it.top + it.height / 2 - height / 2 })
                            }
                            return true
                        }
                        // 目标为最后一项且位于下一行
                        if (targetPos == itemCount - 1 && getRowIndex(targetPos) != getRowIndex(curPos)) {
                            val targetVH = findViewHolderForAdapterPosition(targetPos)
                            if (targetVH != null && targetVH.itemView != null) {
                                targetVH.itemView.requestFocus()
                                smoothScrollBy(0, targetVH.itemView.let { it.top + it.height / 2 - height / 2 })
                            }
                            return true
                        }
                        focusView.bottom + focusView.height / 2 - height / 2
                    }
                    // Left and right scroll only at row edges. Within a row the offset is 0.
                    View.FOCUS_LEFT -> {
                        if (isRowStart(curPos)) {
                            focusView.top - focusView.height / 2 - height / 2
                        } else {
                            0
                        }
                    }
                    View.FOCUS_RIGHT -> {
                        if (isRowEnd(curPos)) {
                            focusView.bottom + focusView.height / 2 - height / 2
                        } else {
                            0
                        }
                    }
                    else -> 0
                }
                smoothScrollBy(0, offset)

                // A target beyond the last visible position, or a move that began within spanCount
                // of the first visible position, is focused 200 ms later. If its view holder is
                // still not bound then, findViewHolderForAdapterPosition returns null and nothing
                // is focused.
                if (layoutManager.findLastVisibleItemPosition() < targetPos || curPos - layoutManager.findFirstVisibleItemPosition() < layoutManager.spanCount) {
                    // 等待滚动后再获取焦点
                    postDelayed(
                        {
                            findViewHolderForAdapterPosition(targetPos)?.itemView?.requestFocus()
                        },
                        200,
                    )
                }
            }
            layoutManager is LinearLayoutManager -> {
                val itemCount = adapter?.itemCount ?: 0
                targetPos = when (direction) {
                    // Linear steps move one position on either axis, clamped to [0, itemCount -
                    // 1]. With an empty adapter the down or right target becomes -1.
                    View.FOCUS_LEFT, View.FOCUS_UP -> if (targetPos > 0) targetPos - 1 else 0
                    View.FOCUS_RIGHT, View.FOCUS_DOWN -> if (targetPos < itemCount - 1) targetPos + 1 else itemCount - 1
                    else -> targetPos
                }
                lastFocusPosition = targetPos

                val offset = when (direction) {
                    View.FOCUS_UP -> focusView.top - focusView.height / 2 - height / 2
                    View.FOCUS_DOWN -> focusView.bottom + focusView.height / 2 - height / 2
                    View.FOCUS_LEFT -> if (isRowStart(curPos)) {
                        focusView.top - focusView.height / 2 - height / 2
                    } else {
                        0
                    }
                    View.FOCUS_RIGHT -> if (isRowEnd(curPos)) {
                        focusView.bottom + focusView.height / 2 - height / 2
                    } else {
                        0
                    }
                    else -> 0
                }
                smoothScrollBy(0, offset)

                // Focus is requested at once. A target not yet bound to a view holder gets no
                // focus, though the scroll above still runs.
                findViewHolderForAdapterPosition(targetPos)?.itemView?.requestFocus()
            }
        }
        return true
    }

    interface OnInterceptListener {
        /**
         * 模拟 dispatchKeyEvent
         * @return 1 表示消耗事件，2 表示交给 super.dispatchKeyEvent，其他值继续默认处理
         */
        fun onIntercept(event: KeyEvent, recyclerView: PinkTvRecyclerView, focused: View): Int

        companion object {
            /**
             * INTERCEPT_IGNORE equals the value used when no listener is set, so both continue
             * with the built-in handling.
             */
            const val INTERCEPT_IGNORE = 0
            const val INTERCEPT_TRUE = 1
            const val INTERCEPT_FALSE = 2
        }
    }

    companion object
}
