/*
 * Binds one play card, which may be null, through the given RecyclerView card adapter.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.adapter.CardAdapter
import com.bilibili.model.pgc.PlayCard

interface CardBinder {
    fun bind(card: PlayCard?, adapter: CardAdapter<out RecyclerView.ViewHolder>)
}
