/*
 * Grid layout manager that passes every constructor straight to GridLayoutManager and changes only
 * child layout: an IndexOutOfBoundsException thrown during a layout pass is caught and printed
 * instead of propagating.
 */
package com.bilibili.home

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 修复IndexOutOfBoundsException异常
 */
open class FixGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    @JvmOverloads
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    @JvmOverloads
    constructor(context: Context?, spanCount: Int, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(
            context,
            spanCount,
            orientation,
            reverseLayout
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
