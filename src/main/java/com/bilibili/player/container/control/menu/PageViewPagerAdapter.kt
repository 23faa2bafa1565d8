/*
 * Base ViewPager adapter whose pages are PageItem objects that build their own views and receive
 * visibility callbacks. Each page's view doubles as its item key, which isViewFromObject and
 * destroyItem depend on. setPrimaryItem records the selected page in currentItem, and on each
 * change it hides the old page before showing the new one. POSITION_NONE makes every
 * notifyDataSetChanged recreate all page views.
 */
package com.bilibili.player.container.control.menu

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.core.PageSelection

abstract class PageViewPagerAdapter<T : PageViewPagerAdapter.PageItem> : PagerAdapter() {
    var currentItem: PageSelection? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = getPage(position).createPageView(container)
        container.addView(pageView)
        return pageView
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, uncheckedItem: Any) {
        // Keying on position plus the view's hash code means a recreated view at the same position
        // still counts as a new selection.
        val pageSelection = PageSelection(position, uncheckedItem.hashCode().toString())
        if (currentItem == pageSelection) {
            return
        }

        val itemBeforeSelect = currentItem
        // The old page is hidden only if its position still exists, e.g. after the list shrank.
        if (itemBeforeSelect != null && isPositionOutOfRange(itemBeforeSelect.position).not()) {
            getPage(itemBeforeSelect.position).setUserVisibleHint(false)
        }
        getPage(pageSelection.position).setUserVisibleHint(true)
        this.currentItem = pageSelection
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    abstract fun getPage(position: Int): T

    abstract fun isPositionOutOfRange(position: Int): Boolean
    /**
     * base class handling page visibility events
     */
    abstract class PageItem {
        private var userVisible = false
        abstract fun createPageView(container: ViewGroup): View
        open fun onSettingPanelVisible() {}
        /**
         * The flag is set before the hook runs, so isUserVisible already reports the new state
         * inside it.
         */
        fun setUserVisibleHint(userVisibleHint: Boolean) {
            this.userVisible = userVisibleHint
            if (userVisibleHint) {
                onUserVisible()
            } else {
                onUserInvisible()
            }
        }

        fun isUserVisible(): Boolean {
            return userVisible
        }

        open fun onUserVisible() {}
        open fun onUserInvisible() {}
    }
}
