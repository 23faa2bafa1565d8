/*
 * Shows top search cards in a RecyclerView using SeasonCardView rows with a title, dimmed to 0.8
 * alpha and fully opaque while focused. updateCards replaces the list by default, notifying
 * removal of the old range and insertion of the new one. When isRefresh is false it appends
 * instead. Clicks report the bound position and card through the SelectionListener set by
 * setClickListener.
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

class TopSearchCardAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var focusListener: ItemFocusListener? = null
    private var clickListener: SelectionListener<Card>? = null
    var cards: ArrayList<Card> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SeasonCardViewHolder
        val card = cards[position]
        // Each bind resets the alpha and the focus listener, so a recycled row does not keep the
        // look of its last card.
        holder.itemView.alpha = 0.8f
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            applyFocusAlpha(v, hasFocus)
        }
        viewHolder.seasonCard.setData(card)
        viewHolder.title.text = card.title
        if (clickListener != null) {
            holder.itemView.setOnClickListener { v ->
                if (clickListener != null) {
                    clickListener!!.onItemSelected(v, position, 0, card)
                }
            }
        }

        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (focusListener != null) {
                    focusListener!!.onItemFocusChange(v, position, hasFocus)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SeasonCardViewHolder(
            inflater.inflate(
                LayoutIds3.item_top_search_card, parent,
                false
            )
        )
    }

    private fun applyFocusAlpha(v: View, hasFocus: Boolean) {
        v.alpha = if (hasFocus) 1f else 0.8f
    }


    /**
     * With the default refresh, 6 old cards and 8 new, rows 0 to 5 are reported removed and then
     * rows 0 to 7 inserted. With isRefresh false and 6 existing cards, rows 6 to 13 are inserted.
     */
    fun updateCards(newList: List<Card>, isRefresh: Boolean = true) {
        if (isRefresh) {
            notifyItemRangeRemoved(0, cards.size)
            this.cards.clear()
        }
        cards.addAll(newList)
        notifyItemRangeInserted(cards.size - newList.size, newList.size)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * Both views are looked up once per created holder and reused on every bind.
     */
    inner class SeasonCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val seasonCard: SeasonCardView = itemView.findViewById(ViewIds.season_card)
        val title: TextView = itemView.findViewById(ViewIds.card_title)
    }

    fun setClickListener(clickListener: SelectionListener<Card>?) {
        this.clickListener = clickListener
    }


}
