/*
 * Lists episode cards as menu rows and coordinates focus with TextViewHolder. A new selection sets
 * focusPending and the refresh rebinds all rows. The row showing the selected card then requests
 * focus and clears the flag through setFocusPending. Replacing the list alone leaves the flag as
 * it is.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import app.core.CardBinder
import com.bilibili.model.pgc.PlayCard

class TextCardAdapter(
    private var selectedCard: PlayCard?,
    private var cards: List<PlayCard>,
    private val listener: CardBinder,
) : CardAdapter<TextViewHolder>() {
    // Set when the selection changes so the selected item requests focus on its next bind
    private var focusPending = false

    override fun setSelectedCard(selectedCard: PlayCard?) {
        this.selectedCard = selectedCard
        focusPending = true
        notifyDataSetChanged()
    }

    override fun setCards(playCard: List<PlayCard>) {
        this.cards = playCard
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val card = cards[position]
        // Every row receives the current flag, but only the row bound to the selected Episode acts
        // on it.
        holder.bind(card, card == selectedCard, focusPending)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder.create(parent, listener, this)
    }

    fun setFocusPending(focusPending: Boolean) {
        this.focusPending = focusPending;
    }

    override fun getItemCount(): Int {
        return cards.size
    }
}
