/*
 * Shared base for the menu list adapters. It keeps the menu data and fetches its secondary list
 * once, via secondaryList(false) cast to List<T>. It forwards focus changes of every created item
 * view to an optional FocusListener.
 */
package com.bilibili.player.container.control.menu.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.control.menu.data.MenuStruct

abstract class BaseAdapter<T, D: MenuStruct<*>>(
    val menuData: D
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast is not checked at runtime; elements take type T only when read by a subclass.
     */
    @Suppress("UNCHECKED_CAST")
    val secondaryItems: List<T>? = menuData?.secondaryList(false) as List<T>?
    var listener: FocusListener? = null

    /**
     * The focus lambda reads adapterPosition when the event fires, so it reports the holder's
     * position at that moment rather than at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType).apply {
            this.itemView.setOnFocusChangeListener { v, hasFocus ->
                listener?.onFocusChanged(v, this.adapterPosition, hasFocus)
            }
        }
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    interface FocusListener {
        fun onFocusChanged(view: View?, position: Int, hasFocus: Boolean)
    }
}
