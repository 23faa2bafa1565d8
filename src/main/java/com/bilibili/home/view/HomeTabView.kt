/*
 * Shows a row of HomeTabTextView tabs that the D-pad drives. setData builds one child per Tab, so
 * list entries and child views share indices, and selectedIndex tracks the current one. Releasing
 * up or down moves focus and selection by one tab, and each selection reports its Tab to the
 * TabSelectionListener. The first tab can show the signed-in user's avatar and nickname instead of
 * its own.
 */
package com.bilibili.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.LinearLayout
import app.core.DimenIds
import app.core.TabSelectionListener
import com.bilibili.model.Tab
import com.bilibili.model.login.UserInfo

class HomeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabs = mutableListOf<Tab>()
    /**
     * Starts at 2, so setData selects the third tab; this index must refer to an existing child
     * for selectTab and focusSelectedTab.
     */
    private var selectedIndex = 2
    private var listener: TabSelectionListener? = null
    fun focusTab(position: Int): Boolean {
        // Rejects out-of-range positions, so up on the first tab or down on the last does nothing.
        if (position >= 0 && position < childCount) {
            getChildAt(position)?.requestFocus()
            selectTab(position)
            return true
        } else {
            return false
        }
    }

    fun clearTabs() {
        tabs.clear()
        removeAllViews()
    }

    fun selectTab(index: Int) {
        // The old child is deselected before the new one is marked; both indices must name
        // existing children.
        getChildAt(selectedIndex).isSelected = false
        selectedIndex = index
        getChildAt(index).isSelected = true
        listener?.onTabSelected(tabs[index])
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Only ACTION_UP moves the selection, so one press moves one tab; returning true
                // for both key actions keeps the default focus search from moving focus as well.
                if (event.action == KeyEvent.ACTION_UP) {
                    focusTab(selectedIndex - 1)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    focusTab(selectedIndex + 1)
                }
                return true
            }
            else -> return super.dispatchKeyEvent(event)
        }
    }

    fun updateUserInfo(userInfo: UserInfo?) {
        if (childCount > 0) {
            val view = getChildAt(0) as HomeTabTextView
            if (userInfo == null) {
                // With no user, the first tab goes back to the icon and name from tabs[0].
                val firstTab = tabs[0]
                view.setIcon(firstTab.icon)
                view.setTitle(firstTab.name)
            } else {
                view.setIcon(userInfo.head_img)
                view.setTitle(userInfo.nickname)
            }
        }
    }

    fun setData(tabs: List<Tab>) {
        clearTabs()
        this.tabs.addAll(tabs)
        tabs.forEachIndexed { index, tab ->
            val view = HomeTabTextView(context)
            view.setIcon(tab.icon)
            view.setTitleVisible(false)
            view.setTitle(tab.name)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            // Only the first tab gets the bottom margin, which sets it apart from the tabs after
            // it.
            params.bottomMargin = if (index == 0) context.resources.getDimensionPixelOffset(DimenIds.firstTabBottomMargin) else 0
            addView(view, params)
            // Selecting as the view is added fires the listener during setData. With selectedIndex
            // 2, it fires once the third view exists, and both getChildAt calls in selectTab hit
            // that same view.
            if (index == selectedIndex) {
                selectTab(index)
            }
        }
    }

    fun setTitleVisible(isVisible: Boolean) {
        for (i in 0 until childCount) {
            // The cast assumes every child was added by setData.
            val view = getChildAt(i) as HomeTabTextView
            view.setTitleVisible(isVisible)
        }
    }

    fun focusSelectedTab() {
        getChildAt(selectedIndex).requestFocus()
    }

    fun setOnHomeTabFocusedListener(listener: TabSelectionListener) {
        this.listener = listener
    }

}
