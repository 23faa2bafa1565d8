package com.priletix.framework.widget

import android.view.View
import android.view.ViewGroup

/** The pieces a banner shows and reports: its items and the listeners for sliding and clicks. */
class Banner {

    /** One banner page; it builds the view shown in the page's container. */
    interface Item {
        fun createView(container: ViewGroup): View
    }

    /** Told the item that slid into view. */
    interface SlideListener {
        fun onSlide(item: Item?)
    }

    /** Told the item that was clicked. */
    interface ItemClickListener {
        fun onItemClick(item: Item?)
    }
}
