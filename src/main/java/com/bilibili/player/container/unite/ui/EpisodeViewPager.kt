/*
 * Makes a ViewPager exactly as tall as its current page. The page from
 * TabModuleView.TabPagerAdapter is measured with unbounded height, and the pager is then measured
 * at exactly that height; for example, a page measuring 240 px gives a 240 px pager.
 */
package com.bilibili.player.container.unite.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class EpisodeViewPager :ViewPager{
    constructor(context: Context):super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount==0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        val pagerAdapter = adapter as? TabModuleView.TabPagerAdapter ?: return
        val childView = pagerAdapter.getCurrentView()
        if (childView == null) {
            return
        }
        childView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED))
        val height = childView.measuredHeight
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * Page changes through this form never animate.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item,false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
        // A new layout pass makes onMeasure size the pager to the newly selected page.
        requestLayout()
    }
}
