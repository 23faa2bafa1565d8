/*
 * Inflates and binds one banner page. create inflates the item layout and hands on the exposure
 * listener. bindItem rebuilds the page content on every bind: it swaps in a fresh child view made
 * by the item, tags that view with the item so the shared click listener can recover it, and
 * updates the exposure report id.
 */
package com.priletix.framework.widget.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.core.ExposureTarget
import app.core.IdRes2
import app.core.LayoutRes2

import com.priletix.framework.widget.Banner
import com.priletix.framework.widget.BannerV2
import com.priletix.framework.widget.RoundRectFrameLayout
import com.priletix.pvtracker.recyclerview.BaseExposureViewHolder

internal class BannerV2Holder(view: View, listener: BannerV2.BannerExposureListener?) : BaseExposureViewHolder(view), ExposureTarget {

    private val rootView: View = view
    private val exposureListener: BannerV2.BannerExposureListener? = listener
    private var boundItem: Banner.Item? = null

    companion object {
        fun create(parent: ViewGroup, listener: BannerV2.BannerExposureListener?): BannerV2Holder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_banner2, parent, false)
            return BannerV2Holder(view = view, listener = listener)
        }
    }

    fun bindItem(item: Banner.Item?, position: Int, radius: Float, listener: View.OnClickListener) {
        val container = itemView.findViewById<RoundRectFrameLayout>(IdRes2.fl_banner_container)
        container.radius = radius
        // Clearing first matters because a recycled holder would otherwise keep the previous
        // item's view stacked under the new one.
        container.removeAllViews()
        val childView = item?.createView(container)
        container.addView(childView)
        childView?.tag = item
        // The lambda passes childView rather than the container, so BannerV2Adapter.onClick finds
        // the item tag.
        childView?.setOnClickListener { listener.onClick(childView) }

        boundItem = item
        updateReportId(boundItem)
    }

}
