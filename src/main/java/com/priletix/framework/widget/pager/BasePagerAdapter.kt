/*
 * Builds a FragmentPagerAdapter from a list of PageItem entries, each giving an id, a fragment and
 * a title. Subclasses must assign the lateinit items before the pager asks for a count, because
 * getCount reads it directly. getItemPosition looks up a fragment by identity among the items.
 * setPrimaryItem can be held back through pendingPrimary until the pager reaches that position.
 */
package com.priletix.framework.widget.pager

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class BasePagerAdapter protected constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var pendingPrimary: Int? = null
    var context: Context? = null
    lateinit var items: List<PageItem>

    interface PageItem {
        fun getId(): Int
        fun fragment(): Fragment
        fun title(context: Context?): CharSequence?
    }

    override fun getCount(): Int = items.size

    fun item(position: Int): PageItem {
        return items[position]
    }

    override fun getItem(position: Int): Fragment {
        return item(position).fragment()
    }

    /**
     * FragmentPagerAdapter uses this id to tell fragments apart, so the item's own id is used
     * rather than its index, and it keeps following the page if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return item(position).getId().toLong()
    }

    /**
     * Calls fragment() on each item and compares with ===, so a match is found only when
     * fragment() returns the same instance each time; otherwise the result is POSITION_NONE.
     */
    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as? Fragment ?: return POSITION_NONE
        val n = items.size
        for (i in 0 until n) {
            if (item(i).fragment() === fragment) {
                return i
            }
        }
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return item(position).title(context)
    }

    /**
     * While pendingPrimary is set, calls for other positions are dropped. The matching position
     * goes through and clears the pending value, and after that every call passes on.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val pending = pendingPrimary
        if (pending != null) {
            if (pending == position) {
                super.setPrimaryItem(container, position, obj)
                pendingPrimary = null
            }
        } else {
            super.setPrimaryItem(container, position, obj)
        }
    }

    companion object {
        /**
         * Same value as PagerAdapter.POSITION_NONE, -2.
         */
        const val POSITION_NONE: Int = -2
    }
}
