/*
 * Base RecyclerView adapter whose subclasses supply item views and binding, while this class maps
 * adapter positions onto the items list. When getHeaderView returns a view, position 0 has view
 * type 0 and holds that view, the item count grows by one, and data positions are one less than
 * layout positions. Clicks reach the listener through onItemClick with the data position and item.
 */
package com.bilibili.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.SelectionListener

abstract class BaseAdapter<T : Any>  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds data only; indexes here are data positions, not adapter positions.
     */
    protected val items = ArrayList<T>()
    var listener: SelectionListener<T>? = null
    abstract fun createItemViewHolder(parent: ViewGroup?, viewType: Int) : RecyclerView.ViewHolder
    abstract fun bindItem(viewHolder: RecyclerView.ViewHolder?, position: Int, data: T)
    fun getHeaderView(): View? {
        return null
    }
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager?.run {
            if (this is GridLayoutManager) {
                // Type 0 rows span the full grid width, and all other rows take one column.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if(getItemViewType(position) == 0) spanCount else 1
                    }

                }
            }
        }
    }

    fun getDataPosition(viewHolder: RecyclerView.ViewHolder):Int{
        // layoutPosition reflects the last layout pass, so it can differ from the adapter position
        // while updates are pending.
        val position = viewHolder.layoutPosition
        return if(getHeaderView() != null){
            position - 1
        }else{
            position
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == 0){
            return
        }
        val itemPosition = getDataPosition(viewHolder)
        val item = items[itemPosition]
        bindItem(viewHolder, itemPosition, item)
        if(listener != null){
            // The handler captures itemPosition and item at bind time; rebinding the holder
            // replaces it.
            viewHolder.itemView.setOnClickListener { onItemClick(this, viewHolder, itemPosition, item, it) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getHeaderView()) {
            null -> 1
            else -> when (position) {
                0 -> 0
                else -> 1
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(getHeaderView()){
            null ->{
                createItemViewHolder(group, viewType)
            }
            else ->when {
                viewType == 0 ->{
                    val view = getHeaderView()
                    // If getHeaderView returns null by now, a normal item holder is created
                    // instead.
                    if (view != null) Holder(view) else createItemViewHolder(group, viewType)
                }
                else ->createItemViewHolder(group, viewType)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // In a staggered grid only layout position 0 spans the full width, whether or not a
            // header is present.
            lp.isFullSpan = holder.layoutPosition == 0
        }
    }

    override fun getItemCount(): Int {
        return when (getHeaderView()) {
            null ->items.size
            else ->items.size + 1
        }
    }

    companion object {
        fun <T : Any> onItemClick(adapter: BaseAdapter<T>, viewHolder: RecyclerView.ViewHolder, position: Int, item: T, view: View){
            adapter.listener?.run {
                // The listener gets the item view, the data position and 0 as the third argument.
                onItemSelected(viewHolder.itemView, position, 0, item)
            }
        }
    }
}
