/*
 * Base RecyclerView adapter that gives subclasses no-op hooks for replacing the card list and the
 * selected card.
 */
package com.bilibili.basecomponent.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bilibili.model.pgc.PlayCard

abstract class CardAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    open fun setSelectedCard(selectedCard: PlayCard?) {

    }

    open fun setCards(playCard: List<PlayCard>) {

    }
}
