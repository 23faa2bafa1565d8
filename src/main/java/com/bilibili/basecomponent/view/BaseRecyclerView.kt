/*
 * A RecyclerView base that applies fixed defaults in init for focus-driven use. Redrawing happens
 * without animation, and the view neither clips its children nor handles clicks itself. Because
 * custom drawing order is enabled there, getChildDrawingOrder draws the focused child last so it
 * sits on top of its neighbours. Focus requests with no focused view are dropped, and helpers
 * report the layout manager's orientation and type.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class BaseRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(
    context,
    attrs,
    defStyleAttr
) {

    init {
        setupDefaults()
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so a grid matches the first check. A null or
     * any other manager gives false.
     */
    open fun isVertical(): Boolean {
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
            return layoutManager.orientation == LinearLayoutManager.VERTICAL
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return layoutManager.orientation == LinearLayoutManager.VERTICAL
        } else if (layoutManager is GridLayoutManager) {
            return layoutManager.orientation == GridLayoutManager.VERTICAL
        }
        return false
    }

    /**
     * Called from init, so every instance and subclass starts with these settings before any
     * layout manager or adapter is set.
     */
    fun setupDefaults() {
        run {
            // make sure not do anything default
            setWillNotDraw(true)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // Required for getChildDrawingOrder below to be consulted at all.
            isChildrenDrawingOrderEnabled = true
            // Together with clipToPadding, this lets a child drawn on top, such as a scaled
            // focused item, extend past its own bounds and the padding.
            clipChildren = false
            clipToPadding = false
            isClickable = false
            isFocusable = true
            isFocusableInTouchMode = false
            // The list takes focus itself only when no child accepts it.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            itemAnimator = null
        }
    }

    /**
     * Swaps the focused child with the last drawing slot. With 5 children and focus on index 1,
     * slot 4 draws child 1 and slot 1 draws child 4, while the other slots are unchanged. With no
     * focused child, indexOfChild gives -1 and the order is left as is.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        val focusedIndex = indexOfChild(focusedChild)
        if (focusedIndex == -1) {
            return i
        }

        return when (i) {
            childCount - 1 -> focusedIndex
            focusedIndex -> childCount - 1
            else -> i
        }
    }

    override fun requestChildFocus(child: View, focused: View?) {
        // A request without a focused view is ignored rather than passed to RecyclerView.
        if (focused == null) return
        try {
            // A NullPointerException thrown here is caught and ignored, so the request simply
            // ends.
            super.requestChildFocus(child, focused)
        } catch (e: NullPointerException) {
        }
    }

    fun isGridLayout(): Boolean {
        return getLayoutManager() is GridLayoutManager
    }
}
