/*
 * Binds a play card to a RecommendCardView and forwards clicks to a CardBinder along with the
 * owning adapter. Only SeasonInfo cards update the view; other card types are stored for clicks
 * but leave the view as it was last bound.
 */
package com.bilibili.basecomponent.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.CardBinder
import com.bilibili.basecomponent.view.RecommendCardView
import com.bilibili.model.pgc.PlayCard
import com.bilibili.model.pgc.SeasonInfo

class ImageCardViewHolder(
    private val cardView: RecommendCardView,
    private val seasonId: String?,
    listener: CardBinder,
    adapter: CardAdapter<*>
) : RecyclerView.ViewHolder(cardView) {
    /**
     * Last bound card, read by the click handler; null until the first bind.
     */
    private var card: PlayCard? = null

    init {
        cardView.setOnClickListener { v ->
            onItemClick(this, listener, adapter, v)
        }
    }

    fun bind(playCard: PlayCard, isSelected: Boolean) {
        card = playCard
        if (playCard is SeasonInfo) {
            cardView.isSelected = isSelected
            cardView.setTitle(playCard.title)
            // Highlights the tile whose season matches the season id fixed when the holder was
            // created.
            cardView.setHighLight(seasonId == playCard.season_id)
            cardView.setSeasonCard(playCard)
        }
    }

    companion object {
        private fun onItemClick(
            holder: ImageCardViewHolder,
            binder: CardBinder,
            adapter: CardAdapter<*>,
            view: View
        ) {
            // A click is ignored when the tile is selected or shows the current season. For
            // example, with seasonId "12", a SeasonInfo card whose season_id is "12" never reaches
            // the binder.
            if (!holder.cardView.isSelected && !(holder.card is SeasonInfo && (holder.card as SeasonInfo).season_id == holder.seasonId)) {
                binder.bind(holder.card, adapter)
            }
        }

        fun create(
            parent: ViewGroup,
            curSeasonId: String?,
            listener: CardBinder,
            adapter: CardAdapter<*>
        ): ImageCardViewHolder {
            val imageCardView = RecommendCardView(parent.context)
            return ImageCardViewHolder(imageCardView, curSeasonId, listener, adapter)
        }
    }
}
