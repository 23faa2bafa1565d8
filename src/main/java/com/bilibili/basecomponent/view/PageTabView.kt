/*
 * A LinearLayout whose child views are tabs, with one selected tab whose index is kept in
 * curSelectedPosition. setData resets the stored tabs and children, hands each tab to the
 * registered TabListener and marks the child at curSelectedPosition selected. The listener must
 * therefore be set before setData to be notified. addFocusables steers incoming focus to the
 * selected child, and dispatchKeyEvent keeps D-pad focus from moving past the first or last tab.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.bilibili.model.Tab
import app.core.TabListener

class PageTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()
    private var tabAddListener: TabListener? = null
    private var tabs = mutableListOf<Tab>()
    var curSelectedPosition = 0

    init {
        setWillNotDraw(true)
    }

    /**
     * When focus arrives from outside this view, the candidate list is replaced by the selected
     * child alone, so entering the bar lands on the current tab. Candidates already collected from
     * other views are dropped as well. A negative curSelectedPosition or a non-focusable selected
     * child falls back to normal search.
     */
    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        if (hasFocus() || curSelectedPosition < 0) {
            super.addFocusables(views, direction, focusableMode)
            return
        }

        val selectedView = getChildAt(curSelectedPosition)
        if (selectedView?.isFocusable() == true) {
            views.clear()
            views.add(selectedView)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    fun clearTabs() {
        tabs.clear()
        removeAllViews()
    }

    /**
     * The old child is deselected first, so this method leaves only the new child marked. index
     * must refer to an existing child.
     */
    fun selectTab(index: Int) {
        getChildAt(curSelectedPosition)?.isSelected = false
        curSelectedPosition = index
        getChildAt(index).isSelected = true
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Edge keys are consumed (return true) so focus stays inside the bar. In vertical
        // orientation, up and down move focus one child at a time, and only on key-down.
        val index = indexOfChild(focusedChild)
        when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (orientation == HORIZONTAL) return true
                if (orientation == VERTICAL) {
                    if (index > 0 && event.action == KeyEvent.ACTION_DOWN) {
                        getChildAt(index - 1).requestFocus()
                        return true
                    }
                    if (index == 0) {
                        return true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (orientation == VERTICAL && index == childCount - 1) return true
                if (orientation == VERTICAL) {
                    if (index < childCount - 1 && event.action == KeyEvent.ACTION_DOWN) {
                        getChildAt(index + 1).requestFocus()
                        return true
                    }
                    if (index == childCount - 1) {
                        return true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right is consumed only on the last tab, and this check compares against the
                // stored tab list size, not childCount.
                if (index == tabs.size - 1) return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (index == 0) return true
                if (orientation == HORIZONTAL && event.action == KeyEvent.ACTION_DOWN) {
                    getChildAt(index - 1).requestFocus()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun setData(tabs: List<Tab>) {
        clearTabs()
        this.tabs.addAll(tabs)

        tabs.forEachIndexed { index, tab ->
            tabAddListener?.onTabChanged(tab)
            if (index == curSelectedPosition) {
                selectTab(index)
            }
        }
    }

    fun focusSelectedTab() {
        getChildAt(curSelectedPosition)?.requestFocus()
    }

    fun setOnTabAddListener(listener: TabListener) {
        tabAddListener = listener
    }
}
