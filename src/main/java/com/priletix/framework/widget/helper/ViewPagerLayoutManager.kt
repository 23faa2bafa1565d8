/*
 * A LinearLayoutManager that snaps one page at a time through a PagerSnapHelper and reports page
 * events to a PageListener. Attaching to a RecyclerView connects the snap helper and moves a child
 * attach listener onto that view. When a child detaches, its adapter position is sent as
 * onPageScrolled, and onPageReset fires when a child attaches while it is the only one. Once
 * scrolling goes idle, the snapped view's position is sent as onPageSelected, but only if two or
 * fewer children are laid out.
 */
package com.priletix.framework.widget.helper

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.core.PageListener

internal class ViewPagerLayoutManager : LinearLayoutManager {

    /**
     * Holds the latest state passed to onScrollStateChanged.
     */
    private var scrollState: Int = 0

    internal val snapHelper: PagerSnapHelper by lazy { PagerSnapHelper() }

    private var pageListener: PageListener? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Holds the pixel distance from the most recent horizontal or vertical scroll call.
     */
    private var scrollDelta: Int = 0

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?) : super(context)

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        // Removing the listener from both the old and the new view before adding it keeps it
        // registered once, even when the same RecyclerView attaches again.
        recyclerView?.removeOnChildAttachStateChangeListener(attachListener)
        view?.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = view
        view?.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        this.scrollState = state

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snapView = snapHelper.findSnapView(this)
            if (snapView != null) {
                val position = getPosition(snapView)

                // onPageSelected fires only when at most two children are laid out; with three,
                // this idle state sends no event.
                if (pageListener != null && childCount <= 2) {
                    pageListener?.onPageSelected(position)
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    fun setPageListener(l: PageListener?) {
        this.pageListener = l
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (pageListener != null && childCount == 1) {
                pageListener?.onPageReset()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            pageListener?.let {
                val recyclerView = recyclerView
                val holder: RecyclerView.ViewHolder? = recyclerView?.getChildViewHolder(view)
                // Falls back to NO_POSITION when no RecyclerView has been attached yet.
                val p = if (recyclerView != null && holder != null) holder.adapterPosition else RecyclerView.NO_POSITION

                it.onPageScrolled(p)
            }
        }
    }

}
