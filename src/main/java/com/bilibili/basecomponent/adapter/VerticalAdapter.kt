/*
 * Shows a vertical list of display models, choosing a view type per item. Each item is passed with
 * the season id and card listener to the created view. setItems swaps the list and refreshes all
 * rows, while seasonId keeps the value given at construction.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.CardBinder
import com.bilibili.model.DisplayModel
import com.bilibili.model.ListModuleData

class VerticalAdapter(private var items: List<DisplayModel>, private var seasonId:String?, private val listener: CardBinder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setItems(items: List<DisplayModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // ListModuleData items get type 1; every other item gets type 2.
        return if (items[position] is ListModuleData) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only these two holder types come out of onCreateViewHolder, so every row is bound by one
        // of the branches.
        when (holder) {
            is VerticalListVH -> {
                holder.getListView().bindData(items[position], seasonId, listener)
            }

            is VerticalTabVH -> {
                holder.getTabView().setData(items[position], seasonId, listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 creates a VerticalTabVH, so ListModuleData items are shown by TabView and all
        // other items by ListRowModuleView; unknown types fall back to the list holder.
        return when (viewType) {
            1 -> VerticalTabVH.create(parent)
            2 -> VerticalListVH.create(parent)
            else -> VerticalListVH.create(parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size;
    }

    companion object
}
