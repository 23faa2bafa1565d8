/*
 * Lists play cards as RecommendCardView tiles and marks the one equal to selectedCard. Replacing
 * either the list or the selection refreshes every row. Each holder gets curSeasonId and the
 * listener at creation, along with this adapter so clicks can report it.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import app.core.CardBinder
import com.bilibili.model.pgc.PlayCard

class ImageCardAdapter(
    private var selectedCard: PlayCard?,
    private var curSeasonId: String?,
    private var cards: List<PlayCard>,
    private val listener: CardBinder
) : CardAdapter<ImageCardViewHolder>() {
    override fun setSelectedCard(selectedCard: PlayCard?) {
        this.selectedCard = selectedCard
        notifyDataSetChanged()
    }

    override fun setCards(playCard: List<PlayCard>) {
        this.cards = playCard
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ImageCardViewHolder, position: Int) {
        // Selection uses equals, so a distinct object that is equal to the selected card also
        // shows as selected.
        holder.bind(cards[position], cards[position] == selectedCard)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCardViewHolder {
        return ImageCardViewHolder.create(parent, curSeasonId, listener, this)
    }

    override fun getItemCount(): Int {
        return cards.size
    }
}
