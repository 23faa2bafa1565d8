/*
 * Forwards scroll events to the tracker: every scroll delta goes to setRange, and when scrolling
 * comes to rest, unless the tracker is locked, it activates selection, runs onScrollIdle and
 * enables the tracker, in that order.
 */
package com.priletix.pvtracker.exposure

import androidx.recyclerview.widget.RecyclerView
import app.core.SelectionTracker

class ScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Must be assigned before the listener is added.
     */
    lateinit var tracker: SelectionTracker
    /**
     * 监听滚动停止时机
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!tracker.isLocked()) {
                tracker.isSelectionActive = true
                tracker.onScrollIdle()
                tracker.setEnabled(true)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        tracker.setRange(dx, dy)
    }
}
