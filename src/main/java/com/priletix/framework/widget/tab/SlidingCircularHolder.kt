/*
 * One tab chip: it shows the binder's description as text, marks itself selected when its item
 * equals the current selection, and sets its horizontal margins.
 */
package com.priletix.framework.widget.tab

import android.view.View
import android.widget.FrameLayout

import app.core.DensityUtils
import app.core.ExposureTarget
import app.core.IdRes2
import app.core.ItemBinder

import com.bilibili.magicasakura.widgets.TintTextView
import com.priletix.pvtracker.recyclerview.BaseExposureViewHolder

class SlidingCircularHolder<T>(itemView: View, circularTabListener: ItemBinder<T>) : BaseExposureViewHolder(itemView), ExposureTarget {

    private val binder: ItemBinder<T> = circularTabListener
    private val textView: TintTextView = itemView.findViewById(IdRes2.tv_tab_title)
    private var boundItem: T? = null

    fun bindItem(item: T?, selectItem: T?) {
        if (item == null) return
        boundItem = item
        updateReportId(item)

        textView.text = binder.describe(item)
        // Uses ==, so selection follows equals() rather than identity.
        textView.isSelected = selectItem == item
        (textView.layoutParams as FrameLayout.LayoutParams?)?.let {
            // Only the tab at position 0 gets an 8dp left margin. Every tab has an 8dp right
            // margin, so the row starts with 8dp of space and keeps 8dp between neighbouring tabs.
            it.leftMargin = if (position == 0) DensityUtils.dpToPx(8) else 0
            it.rightMargin = DensityUtils.dpToPx(8)
            textView.layoutParams = it
        }
    }
}
