/*
 * Holds a TabView created from the parent's context, and exposes it so VerticalAdapter can pass
 * each item's data, season id and listener.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.view.TabView

class VerticalTabVH(private val tabView: TabView) :
    RecyclerView.ViewHolder(tabView) {

    fun getTabView(): TabView {
        return tabView
    }

    companion object {
        fun create(parent: ViewGroup): VerticalTabVH {
            val tabView = TabView(parent.context)
            return VerticalTabVH(tabView)
        }
    }
}
