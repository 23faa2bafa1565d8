/*
 * Binds Card items into focusable card views for a Leanback row. Each holder gets a new
 * FocusLayout, and bind fills its title, duration and cover children from the Card. The cover is
 * loaded through Glide from a URL sized to the focus card dimensions.
 */
package com.bilibili.home.presenter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.core.DimenIds
import app.core.DrawableIds
import app.core.FocusLayout
import app.core.ImageUrlBuilder
import app.core.ThumbnailRequest
import app.core.ViewIds
import com.bilibili.model.Card
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class HomeFocusCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val focusableView = FocusLayout(parent.context)
        return ViewHolder(focusableView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // An item that is not a Card leaves the recycled views showing whatever they held before,
        // but it still reaches the tag assignment at the end.
        val card = item as? Card
        val view = viewHolder.view
        val ivCover = view.findViewById<ImageView>(ViewIds.iv_cover)
        val tvTitle = view.findViewById<TextView>(ViewIds.tv_title)
        val tvDuration = view.findViewById<TextView>(ViewIds.tv_duration)

        if (card != null) {
            tvTitle.text = card.title
            tvDuration.text = card.duration
            val cardWidth = view.resources.getDimensionPixelOffset(
                DimenIds.focus_card_width
            )
            val cardHeight = view.resources.getDimensionPixelOffset(
                DimenIds.focus_card_height
            )
            // The thumbnail request uses the card's pixel width and height, so the built URL
            // matches the view's size.
            val request = ThumbnailRequest.create(
                card.cover,
                cardWidth,
                cardHeight,
                true,
                85
            )
            val url = ImageUrlBuilder.getInstance().buildUrl(request)

            Glide.with(viewHolder.view)
                .load(url)
                .transform(CenterCrop(), RoundedCorners(4))
                .placeholder(DrawableIds.cover_placeholder)
                .into(ivCover)
        }

        view.tag = item
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
