/*
 * Adapts a plain lambda to the CardBinder interface: each bind call passes the possibly null card
 * and its adapter straight to the supplied function.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.adapter.CardAdapter
import com.bilibili.model.pgc.PlayCard

class CardClickListener(
    private val click: (playCard: PlayCard?, adapter: CardAdapter<out RecyclerView.ViewHolder>) -> Unit
) : CardBinder {
    override fun bind(playCard: PlayCard?, adapter: CardAdapter<out RecyclerView.ViewHolder>) {
        click.invoke(playCard, adapter)
    }
}
