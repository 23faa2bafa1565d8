/*
 * Adapter for one row of filter items laid out by a FlexboxLayoutManager, where each TextVH binds
 * a FilterItem together with the shared filter, the selected row and its own position. The setters
 * for items, filter and row do not notify the list. On attach, it stores selectedPosition as a
 * view tag and, after layout, scrolls the selected item into view.
 */
package com.bilibili.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterSelectionListener
import app.core.ViewIds
import com.bilibili.home.holder.TextVH
import com.bilibili.model.Filter
import com.bilibili.model.FilterItem
import com.google.android.flexbox.FlexboxLayoutManager

class FilterHorizontalRvAdapter(
    private val selectListener: FilterSelectionListener,
    private val selectedPosition: Int
) : RecyclerView.Adapter<TextVH>() {
    private var filterItems: List<FilterItem>? = null
    private var filter: Filter? = null
    private var selectedRow = 0
    private var recyclerView: RecyclerView? = null

    fun clearFocus() {
        filterItems?.run {
            for(filter in this){
                filter.currentRowHasFocus = false
            }
        }
        // Clears every item's focus flag, then rebinds the whole range without a payload, so each
        // item is fully bound again.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextVH{
        return TextVH.create(parent, selectListener)
    }

    override fun onBindViewHolder(holder: TextVH, position: Int) {
        filterItems?.run {
            holder.bind(this[position], filter, selectedRow, position)
        }
    }

    override fun onBindViewHolder(holder: TextVH, position: Int, payloads: List<Any?>) {
        // An empty payload list means a full bind; any payload only refreshes the selection state.
        if (payloads.size == 0) {
            onBindViewHolder(holder, position)
        } else {
            holder.refreshSelection()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager as FlexboxLayoutManager?
        recyclerView.post { scrollToSelected(this, layoutManager!!, recyclerView) }
        recyclerView.setTag(ViewIds.filterSelectedPosition, selectedPosition)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun setFilterItems(filterItems: List<FilterItem>?) {
        this.filterItems = filterItems
    }

    override fun getItemCount(): Int {
        return filterItems?.run {
            size
        } ?: 0
    }

    fun setFilter(filter: Filter?) {
        this.filter = filter
    }

    fun setSelectedRow(selectedRow: Int) {
        this.selectedRow = selectedRow
    }

    companion object {
        private fun scrollToSelected(adapter: FilterHorizontalRvAdapter, flexboxLayoutManager: FlexboxLayoutManager, recyclerView: RecyclerView) {
            // Scrolls only when selectedPosition lies outside the fully visible range; with items
            // 0 to 5 fully visible, position 8 scrolls and position 3 does not.
            if (adapter.selectedPosition < flexboxLayoutManager.findFirstCompletelyVisibleItemPosition() || adapter.selectedPosition > flexboxLayoutManager.findLastCompletelyVisibleItemPosition()) {
                recyclerView.scrollToPosition(adapter.selectedPosition)
            }
        }
    }

}
