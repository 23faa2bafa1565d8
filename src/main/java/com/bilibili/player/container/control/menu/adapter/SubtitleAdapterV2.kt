/*
 * Shows the TVSubtitle entries of a SubtitleMenuDataV2, one SubtitleMenuViewHolder per row, over
 * the list BaseAdapter fetched at construction.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.model.TVSubtitle
import com.bilibili.player.container.control.menu.data.SubtitleMenuDataV2
import app.core.SubtitleMenuViewHolder

class SubtitleAdapterV2(menuData: SubtitleMenuDataV2) :
    BaseAdapter<TVSubtitle, SubtitleMenuDataV2>(menuData) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SubtitleMenuViewHolder.create(parent)
    }

    /**
     * Binds only a SubtitleMenuViewHolder with a non-null entry, handing it the subtitle, the menu
     * data and the row position.
     */
    override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = secondaryItems?.get(position)

        menu?.let {
            if (recyclerHolder is SubtitleMenuViewHolder) {
                recyclerHolder.bind(it,menuData,position)
            }
        }
    }

    /**
     * A missing list gives zero rows.
     */
    override fun getItemCount(): Int {
        return secondaryItems?.size ?: 0
    }
}
