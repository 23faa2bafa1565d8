/*
 * Presents Card items as season cards. Each holder is a FocusOverlayLayout whose season card and
 * title children are refreshed from the bound Card.
 */
package com.bilibili.home.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.core.FocusOverlayLayout
import app.core.IdRes3
import com.bilibili.basecomponent.view.SeasonCardView
import com.bilibili.model.Card

class TrendCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val focusLayout = FocusOverlayLayout(parent.context)
        return ViewHolder(focusLayout)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = item as? Card
        val view = viewHolder.view
        val seasonCardView = view.findViewById<SeasonCardView>(IdRes3.season_card)
        val seasonTitle = view.findViewById<TextView>(IdRes3.season_title)

        // For a non-Card item, card is null; it is passed to setData as is, and the title becomes
        // null.
        seasonCardView.setData(card)
        seasonTitle.text = card?.title

        // The tag holds the Card, or null, rather than the raw item.
        view.tag = card
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
