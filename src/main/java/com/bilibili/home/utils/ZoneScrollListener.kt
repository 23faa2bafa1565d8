/*
 * Moves focus to a RecyclerView item once scrolling has brought it into view; layoutManager must
 * be assigned before the listener is attached, or the lateinit read in onScrolled throws.
 */
package com.bilibili.home.utils

import androidx.recyclerview.widget.RecyclerView

// Focuses the item at scrollPosition after the next scroll, then detaches itself.
class ZoneScrollListener : RecyclerView.OnScrollListener(){
    lateinit var layoutManager: RecyclerView.LayoutManager
    var scrollPosition: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Negative positions clamp to the first item, so -3 focuses position 0.
        val position = if(scrollPosition < 0) 0 else scrollPosition
        val layoutManager = layoutManager
        val targetChild = layoutManager.findViewByPosition(position)
        // If the item is not laid out yet, focus stays where it is, but the listener still removes
        // itself.
        targetChild?.requestFocus()
        recyclerView.removeOnScrollListener(this)
    }

}
