/*
 * Shows search result cards in a RecyclerView, each row holding a SeasonCardView and a title. Rows
 * are dimmed to 0.8 alpha and brought to full opacity while focused. updateCards either appends a
 * page or, with isRefresh, first empties the list through clear. Removals and insertions are
 * notified as ranges rather than as a full rebind.
 */
package com.bilibili.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ItemFocusListener
import app.core.LayoutIds3
import app.core.SelectionListener
import app.core.ViewIds
import com.bilibili.basecomponent.view.SeasonCardView
import com.bilibili.model.Card

class SearchCardAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var focusListener: ItemFocusListener? = null
    var clickListener: SelectionListener<Card>? = null
        private set
    var cards: ArrayList<Card> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val seasonCardViewHolder = holder as SeasonCardViewHolder
        val card = cards[position]
        // Alpha is reset on each bind, so a recycled row starts dimmed whatever its previous focus
        // state was.
        holder.itemView.alpha = 0.8f
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            applyFocusAlpha(v, hasFocus)
        }
        seasonCardViewHolder.seasonCard.setData(card)
        seasonCardViewHolder.title.text = card.title
        if (clickListener != null) {
            holder.itemView.setOnClickListener { v ->
                if (clickListener != null) {
                    clickListener?.onItemSelected(v, position, 0, card)
                }
            }
        }

        if (focusListener != null) {
            // Setting a second focus listener replaces the alpha-only one above, so this one
            // applies the alpha too before forwarding the change with the bound position.
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                applyFocusAlpha(v, hasFocus)
                if (focusListener != null) {
                    focusListener!!.onItemFocusChange(v, position, hasFocus)
                }
            }
        }
    }

    private fun applyFocusAlpha(v: View, hasFocus: Boolean) {
        v.alpha = if (hasFocus) 1f else 0.8f
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SeasonCardViewHolder(
            inflater.inflate(
                LayoutIds3.item_search_card, parent,
                false
            )
        )
    }

    /**
     * With 20 cards and a refresh of 10, clear reports rows 0 to 19 removed, then rows 0 to 9 are
     * reported inserted. Without a refresh, rows 20 to 29 are inserted.
     */
    fun updateCards(newList: List<Card>, isRefresh: Boolean) {
        if (isRefresh) {
            clear()
        }
        cards.addAll(newList)
        notifyItemRangeInserted(cards.size - newList.size, newList.size)
    }

    fun clear() {
        // The removal is notified using the current size, before the list is emptied.
        notifyItemRangeRemoved(0, cards.size)
        this.cards.clear()
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    inner class SeasonCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val seasonCard: SeasonCardView = itemView.findViewById(ViewIds.season_card)
        val title: TextView = itemView.findViewById(ViewIds.card_title)
    }

    fun setClickListener(clickListener: SelectionListener<Card>?) {
        this.clickListener = clickListener
    }
}
