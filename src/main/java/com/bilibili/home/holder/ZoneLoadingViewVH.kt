/*
 * Provides a loading placeholder row: it inflates the zone loading layout and attaches a
 * StatusView to its container frame once, when the holder is built.
 */
package com.bilibili.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.LayoutIds3
import app.core.StatusView
import app.core.ViewIds

class ZoneLoadingViewVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object ZoneLoadingFactory {
        fun create(parent: ViewGroup): ZoneLoadingViewVH {
            val root = LayoutInflater.from(parent.context)
                .inflate(LayoutIds3.zoneLoadingLayout, parent, false)
            return ZoneLoadingViewVH(root)
        }
    }

    val container: FrameLayout = itemView.findViewById(ViewIds.container)
    /**
     * The type allows attachTo to return null, so callers reach loader through safe calls.
     */
    val loader: StatusView? = StatusView.attachTo(this.container)
}
