/*
 * Concrete menu pager backed by a list of PlayerMenuPage; setTabList replaces the whole list and
 * notifies, after which the base adapter recreates every page view.
 */
package com.bilibili.player.container.control.menu

import app.core.PlayerMenuPage

class PlayerMenuPagerAdapter : PageViewPagerAdapter<PlayerMenuPage>() {
    val items: MutableList<PlayerMenuPage> = ArrayList()

    fun setTabList(tabList: List<PlayerMenuPage>) {
        items.clear()
        items.addAll(tabList)
        notifyDataSetChanged()
    }

    /**
     * Only the upper bound is checked; a negative position is not reported as out of range.
     */
    override fun isPositionOutOfRange(position: Int): Boolean {
        return position >= items.size
    }

    override fun getPage(position: Int): PlayerMenuPage {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].getTabTitle()
    }
}
