/*
 * A ViewPager that changes pages without scrolling animation when called through the one-argument
 * setCurrentItem. It sets its own height to that of the child at the current index. Each child's
 * height is measured once and cached by view. Every page change requests a new layout, so
 * onMeasure picks up the height of the newly current child.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class NoAnimViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Holds each measured child for the pager's lifetime. Later content changes inside a child do
     * not change its cached height.
     */
    private val measuredHeights = HashMap<View, Int>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Assumes the child index matches the page index. With no child at that index, super
        // measures with the given specs and this returns.
        val childView = getChildAt(currentItem) ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var height: Int = measuredHeights[childView] ?: 0
        // A cached height of 0 is treated as missing, so such a child is measured again on every
        // pass.
        if (height <= 0) {
            // An unspecified height lets the child report its full content height.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = childView.measuredHeight
            measuredHeights[childView] = height
        }
        // A child measured at 300 px makes the pager exactly 300 px tall, whatever height the
        // parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun setCurrentItem(item: Int) {
        // Always jumps without animation.
        super.setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
        // Needed so onMeasure runs again and applies the height of the new current child.
        requestLayout()
    }
}
