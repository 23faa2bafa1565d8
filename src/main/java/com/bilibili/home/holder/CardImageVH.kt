/*
 * Shows a card's title and image in a list row, and opens a detail screen for the bound card. The
 * item view is dimmed while unfocused and brightened while focused. bind must run before
 * openDetail, because openDetail reads the card that bind stores. Without a bound card, openDetail
 * takes the UGC player path with a null id.
 */
package com.bilibili.home.holder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.LayoutIds3
import app.core.ViewIds
import com.bilibili.basecomponent.view.SeasonCardView
import com.bilibili.model.Card
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.ugc.player.UgcPlayerActivity

class CardImageVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnFocusChangeListener {
    companion object CardImageFactory {
        fun create(parent: ViewGroup): CardImageVH {
            val root = LayoutInflater.from(parent.context)
                .inflate(LayoutIds3.cardLayout, parent, false)
            return CardImageVH(root)
        }
    }

    var card: Card? = null

    init {
        // The row starts at the same 0.8 alpha that onFocusChange uses for the unfocused state, so
        // it looks dimmed until it first gains focus.
        itemView.alpha = 0.8f
        itemView.onFocusChangeListener = this
    }

    fun bind(autoPlayCard: Card) {
        card = autoPlayCard
        val textView: TextView = itemView.findViewById(ViewIds.title)
        val imageViewCv = itemView.findViewById<SeasonCardView>(ViewIds.seasonCard)
        textView.text = autoPlayCard.title
        // This passes the stored card property, which is the same object as autoPlayCard.
        imageViewCv.setData(card)
    }

    fun openDetail() {
        // A null card or a null isOgv counts as false, so either case opens UgcPlayerActivity with
        // the "aid" extra.
        val forOgv = card?.isOgv == true
        val intent = if (forOgv) {
            val i = Intent(itemView.context, BangumiDetailActivity::class.java)
            i.putExtra("seasonId", card?.cardId)
            i
        } else {
            val i = Intent(itemView.context, UgcPlayerActivity::class.java)
            i.putExtra("aid", card?.cardId)
            i
        }
        itemView.context.startActivity(intent)
    }

    /**
     * The listener is registered on itemView in init, so v is the row itself, and its alpha
     * switches between 1.0 and 0.8.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.alpha = 1.0f
        } else {
            v.alpha = 0.8f
        }
    }
}
