/*
 * Lists the SubMenu entries of a MoreMenuData in rows built by MenuItemViewHolder, with the list
 * fetched once by BaseAdapter.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.data.MoreMenuData
import app.core.MenuItemViewHolder

class MoreAdapter(menuData: MoreMenuData) : BaseAdapter<SubMenu, MoreMenuData>(menuData) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuItemViewHolder.create(parent)
    }

    /**
     * A null entry or a holder of another type leaves the row unbound; bind also gets the menu
     * data and row position.
     */
    override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = secondaryItems?.get(position)

        menu?.let {
            if (recyclerHolder is MenuItemViewHolder) {
                recyclerHolder.bind(it,menuData,position)
            }
        }
    }

    /**
     * Zero rows when the menu data supplied no list.
     */
    override fun getItemCount(): Int {
        return secondaryItems?.size ?: 0
    }
}
