/*
 * Binds a play card to a PlayerMenuSecondView row and passes clicks to a CardBinder with the card
 * and the owning adapter. Only BangumiSeason.Episode cards update the row's title, badge and
 * selection.
 */
package com.bilibili.basecomponent.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.CardBinder
import com.bilibili.basecomponent.view.PlayerMenuSecondView
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.model.pgc.PlayCard

class TextViewHolder(
    private val menuView: PlayerMenuSecondView,
    listener: CardBinder,
    private val adapter: CardAdapter<*>,
) : RecyclerView.ViewHolder(menuView) {
    private var card: PlayCard? = null

    init {
        menuView.setOnClickListener { v -> onItemClick(listener, this, v) }
    }

    fun bind(playCard: PlayCard, isSelected: Boolean, needFocus: Boolean) {
        this.card = playCard
        if (playCard is BangumiSeason.Episode) {
            menuView.setTitle(playCard.short_title)
            menuView.setBadge(playCard.badge)
            menuView.isSelected = isSelected

            // Focus is taken once per selection change. After requesting it, the holder clears the
            // adapter's pending flag so later binds of the same row don't take focus again. The
            // safe cast makes this a no-op for adapters other than TextCardAdapter.
            if (isSelected && needFocus) {
                menuView.requestFocus()
                (adapter as? TextCardAdapter)?.setFocusPending(false)
            }
        }
    }

    companion object {
        private fun onItemClick(binder: CardBinder, holder: TextViewHolder, view: View) {
            // Clicks are forwarded even for the selected row, and the card is still null if the
            // row is clicked before any bind.
            binder.bind(holder.card, holder.adapter)
        }

        fun create(
            parent: ViewGroup, listener: CardBinder,
            adapter: CardAdapter<*>
        ): TextViewHolder {
            val playerMenuSecondView = PlayerMenuSecondView(parent.context)
            playerMenuSecondView.setIvSelectedEnabled(false)
            return TextViewHolder(playerMenuSecondView, listener, adapter)
        }
    }
}
