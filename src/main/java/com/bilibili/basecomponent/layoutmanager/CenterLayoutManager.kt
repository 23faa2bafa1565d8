/*
 * A LinearLayoutManager that, when asked to smooth scroll, starts a CenterSmoothScroller aimed at
 * the requested position, using the RecyclerView's context. It uses the default scroll only when
 * no context can be read, and it takes every child focus request for itself.
 */
package com.bilibili.basecomponent.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.CenterSmoothScroller

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // Negative positions are dropped silently, so no scroller is started for them.
        if (position < 0) return
        val context = recyclerView?.context
        if (context != null) {
            startSmoothScroll(CenterSmoothScroller(context).apply {
                targetPosition = position
            })
        } else {
            super.smoothScrollToPosition(recyclerView, state, position)
        }
    }

    override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean {
        // Returning true tells RecyclerView the request is handled, so it does not scroll the
        // focused child on screen by itself.
        return true
    }
}
