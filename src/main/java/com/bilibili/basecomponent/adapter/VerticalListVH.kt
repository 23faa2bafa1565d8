/*
 * Holds a ListRowModuleView that is switched to vertical mode at creation, and exposes it so
 * VerticalAdapter can bind each item's data.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.view.ListRowModuleView

class VerticalListVH(private val listView: ListRowModuleView) :
    RecyclerView.ViewHolder(listView) {

    fun getListView(): ListRowModuleView = listView

    companion object {
        fun create(parent: ViewGroup): VerticalListVH {
            val listView = ListRowModuleView(parent.context).apply {
                setVerticalMode(true)
            }
            return VerticalListVH(listView)
        }
    }
}
