/*
 * Shows one filter's items as a wrapping flexbox grid inside a nested list. Each bind builds a
 * fresh FilterHorizontalRvAdapter seeded with the filter's selectedPosition and passes the shared
 * listener through to it. The adapter is then given the items, the filter and this row's position,
 * and the whole list is refreshed once.
 */
package com.bilibili.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterSelectionListener
import app.core.LayoutIds3
import app.core.ViewIds
import com.bilibili.basecomponent.view.PinkTvRecyclerView
import com.bilibili.home.adapter.FilterHorizontalRvAdapter
import com.bilibili.model.Filter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class FilterHorizontalVH(
    itemView: View,
    private val listener: FilterSelectionListener
) : RecyclerView.ViewHolder(itemView) {
    companion object FilterHorizontalFactory {
        fun create(parent: ViewGroup?, listener: FilterSelectionListener): FilterHorizontalVH {
            val layout = LayoutInflater.from(parent?.context)
                .inflate(LayoutIds3.filterHorizontalLayout, parent, false)
            return FilterHorizontalVH(layout, listener)
        }
    }

    /**
     * This is the outer-list position from the last bind, or null before the first bind.
     */
    var boundPosition: Int? = null
    var filter: Filter? = null
    val recyclerView: PinkTvRecyclerView = itemView.findViewById(ViewIds.recyclerView)
    var adapter: FilterHorizontalRvAdapter? = null

    init {
        // With no item animator, the full refresh in bind redraws items without change animations.
        recyclerView.itemAnimator = null
        // Items run left to right and wrap onto a new line when the row width runs out.
        val layoutManager = FlexboxLayoutManager(recyclerView.context, FlexDirection.ROW, FlexWrap.WRAP)
        recyclerView.layoutManager = layoutManager
    }

    fun bind(position: Int, filter: Filter) {
        boundPosition = position
        this.filter = filter

        // A new adapter on every bind means no selection state carries over from a previous filter
        // bound to this recycled holder.
        adapter=FilterHorizontalRvAdapter(listener,filter.selectedPosition)
        recyclerView.adapter = adapter
        adapter?.setFilterItems(filter.items)
        adapter?.setFilter(filter)
        adapter?.setSelectedRow(position)
        // This is called after all three setters, so the nested list redraws with items, filter
        // and row already in place.
        adapter?.notifyDataSetChanged()
    }
}
