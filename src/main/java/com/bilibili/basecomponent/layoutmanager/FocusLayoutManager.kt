/*
 * A LinearLayoutManager whose smooth scrolls are run by a FocusingLinearSmoothScroller built from
 * the RecyclerView's context. It defers to the default scroll when that context is null, and it
 * takes over every child focus request.
 */
package com.bilibili.basecomponent.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FocusingLinearSmoothScroller

class FocusLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // A negative position returns at once, so no scroll of any kind starts.
        if (position < 0) return
        val context = recyclerView?.context
        if (context != null) {
            startSmoothScroll(FocusingLinearSmoothScroller(context).apply {
                targetPosition = position
            })
        } else {
            super.smoothScrollToPosition(recyclerView, state, position)
        }
    }

    override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean {
        // True means RecyclerView skips its own step of bringing the newly focused child into
        // view.
        return true
    }
}
