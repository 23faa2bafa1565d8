/*
 * Listens for child views leaving the RecyclerView's window and removes each detached item's key
 * from the tracker's selected keys, unless the tracker is in multi-select mode; attach events do
 * nothing.
 */
package com.priletix.pvtracker.exposure

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ExposureTarget
import app.core.SelectionTracker

class AttachStateChangeListener : RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Must be assigned before the listener is added, or the first detach throws when reading it.
     */
    lateinit var tracker: SelectionTracker
    /**
     * 列表 item 从窗口移除时，将其 key 从 tracker 中移除。
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        if (tracker.isMultiSelect) return
        val holder = tracker.recyclerView?.getChildViewHolder(view)
        if (holder !is ExposureTarget) return
        val key = tracker.getKeyForItem(holder)
        // Holders that aren't ExposureTarget and empty keys leave the selection untouched.
        if (key.isNotEmpty()) {
            tracker.selectedKeys.remove(key)
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }
}
