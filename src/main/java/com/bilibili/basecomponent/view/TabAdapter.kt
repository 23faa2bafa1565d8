/*
 * ViewPager drives this adapter. getCount sets how many pages there are, and instantiateItem adds
 * and binds a new row for each page. destroyItem removes that row again. The row that
 * instantiateItem returns is the same object ViewPager later passes to isViewFromObject and
 * destroyItem.
 */
package com.bilibili.basecomponent.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.CardBinder
import com.bilibili.model.ModuleData

/**
 * Pages of a TabView: one ListRowModuleView per module, titled with the module's name. Each page
 * view is its own key.
 */
class TabAdapter(
    private val items: List<ModuleData>?,
    private val curSeasonId: String?,
    private val listener: CardBinder
) : PagerAdapter() {

    /**
     * A null list gives zero pages.
     */
    override fun getCount(): Int = items?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * The title is empty when the position is outside the list or the module has no list name.
     */
    override fun getPageTitle(position: Int): CharSequence = items?.getOrNull(position)?.listData?.name ?: ""

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val row = ListRowModuleView(container.context)
        val params = ViewPager.LayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        container.addView(row, params)
        row.bindData(items?.get(position), curSeasonId, listener)
        return row
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object here is the row that instantiateItem returned.
        container.removeView(`object` as View)
    }
}
