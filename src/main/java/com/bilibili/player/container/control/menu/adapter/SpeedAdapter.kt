/*
 * Shows the speed SubMenu entries of a SpeedMenuData in SpeedMenuViewHolder rows, using the list
 * BaseAdapter fetched once.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.data.SpeedMenuData
import app.core.SpeedMenuViewHolder

class SpeedAdapter(menuData: SpeedMenuData) : BaseAdapter<SubMenu, SpeedMenuData>(menuData) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpeedMenuViewHolder.create(parent)
    }

    /**
     * Binding is skipped for a null entry or a holder that is not a SpeedMenuViewHolder; otherwise
     * the item, menu data and position are passed on.
     */
    override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = secondaryItems?.get(position)

        menu?.let {
            if (recyclerHolder is SpeedMenuViewHolder) {
                recyclerHolder.bind(it, menuData, position)
            }
        }
    }

    /**
     * Zero rows when no list was supplied.
     */
    override fun getItemCount(): Int {
        return secondaryItems?.size ?: 0
    }
}
