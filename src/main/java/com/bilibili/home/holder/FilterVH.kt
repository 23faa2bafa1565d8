/*
 * Hosts a vertical list of filter rows, each row rendered by FilterRvAdapter. Row events pass
 * through FilterItemSelectBridge: item selection is forwarded to the outer listener. Grid position
 * changes are handled locally instead: the bridge marks which row has focus and refreshes each
 * laid-out nested row. updateFilters supplies the data, an item decoration spaces the rows apart,
 * and key events go through FilterKeyInterceptor.
 */
package com.bilibili.home.holder

import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DimenIds
import app.core.FilterSelectionListener
import app.core.LayoutIds3
import app.core.ViewIds
import com.bilibili.basecomponent.view.PinkTvRecyclerView
import com.bilibili.home.adapter.FilterRvAdapter
import com.bilibili.model.Filter
import com.bilibili.model.FilterItem

class FilterVH(itemView: View, selectListener: FilterSelectionListener) :
    RecyclerView.ViewHolder(itemView) {
    companion object FilterFactory {
        fun create(
            parent: ViewGroup,
            selectListener: FilterSelectionListener
        ): FilterVH {
            val root = LayoutInflater.from(parent.context)
                .inflate(LayoutIds3.filterLayout, parent, false)
            return FilterVH(root, selectListener)
        }
    }

    val recyclerView: PinkTvRecyclerView = itemView.findViewById(ViewIds.recyclerView)
    var adapter: FilterRvAdapter? = null

    init {
        val layoutManager = LinearLayoutManager(
            recyclerView.context,
            RecyclerView.VERTICAL, false
        )

//keyevent 拦截 FilterVH
        recyclerView.onInterceptListener = FilterKeyInterceptor()


        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only rows after the first get a top gap. For positions 0, 1 and 2, the offsets
                // are 0, itemSpacing and itemSpacing, so there is no gap above the list.
                if (recyclerView.getChildAdapterPosition(view) != 0) {
                    outRect.top =
                        itemView.getResources().getDimensionPixelSize(DimenIds.itemSpacing)
                } else {
                    outRect.top = 0
                }
            }
        })

        recyclerView.layoutManager = layoutManager


        // The bridge holds this holder and reads adapter and recyclerView only when a callback
        // fires, so the adapter assigned here is the one it sees.
        adapter = FilterRvAdapter(FilterItemSelectBridge(selectListener, this))
        recyclerView.adapter = adapter
    }
    fun updateFilters(data: List<Filter>?) {
        // Null or empty data is ignored, so the adapter keeps showing its previous filters.
        if (data.isNullOrEmpty()) return
        adapter?.setData(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Wraps the outer listener: onFilterSelected is passed straight through, while
     * onGridPositionChanged is handled here and is not forwarded to the delegate.
     */
    private class FilterItemSelectBridge(
        private val delegate: FilterSelectionListener,
        private val holder: FilterVH
    ) : FilterSelectionListener {

        override fun onFilterSelected(select: FilterItem, adapterPosition: Int) {
            delegate.onFilterSelected(select, adapterPosition)
        }

        /**
         * currentRow is matched against each filter's index, and currentColumn is not used. With 3
         * filters and currentRow 1, the items of filter 1 get currentRowHasFocus true and those of
         * filters 0 and 2 get false.
         */
        override fun onGridPositionChanged(currentRow: Int, currentColumn: Int) {
            val current: List<Filter>? = this.holder.adapter?.filters
            if (current == null) return
            for (i in current.indices) {
                val filter = current.get(i)
                if (currentRow == i) {
                    val items: List<FilterItem>? = filter.items
                    if (items != null) {
                        for (obj in items) {
                            obj.currentRowHasFocus = true
                        }
                    }
                } else {
                    val items = filter.items
                    if (items != null) {
                        for (filterItem in items) {
                            filterItem.currentRowHasFocus = false
                        }
                    }
                }
                // findViewByPosition returns null for rows not currently laid out, and the safe
                // cast gives null for a child that is not a RecyclerView; both cases skip the
                // refresh.
                val recyclerView = this.holder.recyclerView.layoutManager?.findViewByPosition(i) as? RecyclerView?
                if (!(recyclerView == null || recyclerView.adapter == null || this.holder.recyclerView.isComputingLayout()))
                {
                    // Every item in the nested row is rebound, so each one redraws with its new
                    // currentRowHasFocus flag.
                    recyclerView.adapter?.notifyItemRangeChanged(0, recyclerView.adapter?.itemCount!!)
                }
            }
        }

    }

    class FilterKeyInterceptor : PinkTvRecyclerView.OnInterceptListener {
        override fun onIntercept(
            keyEvent: KeyEvent,
            recyclerView: PinkTvRecyclerView,
            currentItem: View
        ): Int {
            // The same code, 2, is returned for every key event and every item.
            return 2
        }
    }
}
