/*
 * Deprecated scroll listener that hands both scroll callbacks unchanged to an ExposureScrollProxy;
 * proxy must be set before the listener is attached, or the first callback throws.
 */
package com.priletix.pvtracker.recyclerview

import androidx.recyclerview.widget.RecyclerView

@Deprecated("旧列表曝光框架，弃用")
class ExposureScrollListenerImpl : RecyclerView.OnScrollListener() {
    lateinit var proxy: ExposureScrollProxy

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        proxy.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        proxy.onScrolled(recyclerView, dx, dy)
    }
}
