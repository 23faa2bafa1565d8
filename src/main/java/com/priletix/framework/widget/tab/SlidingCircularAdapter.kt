/*
 * Shows selectable tabs in a list, inflating one tab layout per item and leaving text and click
 * reactions to an ItemBinder. Both items and binder are lateinit, so they must be assigned before
 * the RecyclerView asks for a count or creates views.
 */
package com.priletix.framework.widget.tab

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.ItemBinder
import app.core.LayoutRes2

class SlidingCircularAdapter<T> : RecyclerView.Adapter<SlidingCircularHolder<T>>() {
    lateinit var items: ArrayList<T>
    lateinit var binder: ItemBinder<T>

    var selected: T? = null

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds every row, so each holder recomputes its selected state against the new value.
     */
    fun select(obj: T) {
        selected = obj
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlidingCircularHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_sliding_circular_tab, parent, false)
        return SlidingCircularHolder(view, binder)
    }

    override fun onBindViewHolder(holder: SlidingCircularHolder<T>, position: Int) {
        val item = items[position]
        // The item and position are captured at bind time, and the selection changes before the
        // binder's bind callback runs.
        holder.itemView.setOnClickListener {
            select(item)
            binder.bind(item, position)
        }
        holder.bindItem(item, selected)
    }
}
