/*
 * Shows the QualityItem entries of a QualityMenuData, one QualityViewHolder per row, reading the
 * list BaseAdapter fetched at construction.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.control.menu.data.QualityItem
import com.bilibili.player.container.control.menu.data.QualityMenuData
import app.core.QualityViewHolder

class QualityAdapter(menuData: QualityMenuData) :
    BaseAdapter<QualityItem, QualityMenuData>(menuData) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QualityViewHolder.create(parent)
    }

    /**
     * Only a QualityViewHolder with a non-null entry is bound, passing the item together with the
     * menu data and its position.
     */
    override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = secondaryItems?.get(position)

        menu?.let {
            if (recyclerHolder is QualityViewHolder) {
                recyclerHolder.bind(it,menuData,position)
            }
        }
    }

    /**
     * An absent list counts as zero rows rather than failing.
     */
    override fun getItemCount(): Int {
        return secondaryItems?.size ?: 0
    }
}
