/*
 * RecyclerView adapter showing the season entries of a BangumiSeasonMenuData, one
 * BangumiSeasonViewHolder per row. BaseAdapter fetches the list once at construction, and counting
 * and binding both read that list.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.container.control.menu.data.bangumi.BangumiSeasonMenuData
import app.core.BangumiSeasonViewHolder

class BangumiSeasonAdapter(menuData: BangumiSeasonMenuData) :
    BaseAdapter<BangumiSeason, BangumiSeasonMenuData>(menuData) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BangumiSeasonViewHolder.create(parent)
    }

    /**
     * Binds only when the entry is non-null and the holder is a BangumiSeasonViewHolder; the
     * holder also receives the menu data and position.
     */
    override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = secondaryItems?.get(position)

        menu?.let {
            if (recyclerHolder is BangumiSeasonViewHolder) {
                recyclerHolder.bind(it,menuData,position)
            }
        }
    }

    override fun getItemCount(): Int {
        return secondaryItems?.size ?: 0
    }
}
