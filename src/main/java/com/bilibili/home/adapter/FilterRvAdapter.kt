/*
 * Vertical list adapter where each row is a FilterHorizontalVH bound to one Filter and its
 * position.
 */
package com.bilibili.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterSelectionListener
import com.bilibili.home.holder.FilterHorizontalVH
import com.bilibili.model.Filter

class FilterRvAdapter(private val selectListener: FilterSelectionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setData runs, so the item count starts at 0.
     */
    var filters: ArrayList<Filter>? = null
        private set

    /**
     * Copies the given list into a new ArrayList without notifying the adapter, so the caller must
     * refresh the view.
     */
    fun setData(filters: List<Filter>) {
        this.filters = ArrayList<Filter>()
        for (filter in filters) {
            this.filters?.run {
                add(filter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterHorizontalVH.create(parent, selectListener)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        filters?.run {
            if (isEmpty()) return

            when (holder) {
                is FilterHorizontalVH -> holder.bind(position, this[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return filters?.size ?: 0
    }

    /**
     * Every row uses the same view type, so all holders come from FilterHorizontalVH.create.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
