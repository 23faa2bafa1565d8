package com.bilibili.basecomponent.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.Dimens
import app.core.Drawables
import app.core.ImageUrlBuilder
import app.core.LayoutIds
import app.core.RankRes
import app.core.ThumbnailRequest
import app.core.ViewIds
import com.bilibili.model.Card
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Card that shows a cover image, a rank label, a badge and update text for one Card. The cover
 * dimensions and the corner radius are read from resources at construction, and the layout is
 * inflated into the view in init. setData looks up the children again on each call and fills them.
 * The cover URL is wrapped in a center-cropped thumbnail request at quality 85, turned into a URL
 * by ImageUrlBuilder, and loaded with Glide using center crop, rounded corners and a placeholder.
 */
class SeasonCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    private var cornerRadius = resources.getDimensionPixelOffset(Dimens.cornerRadius)
    private var itemPadding = resources.getDimensionPixelOffset(Dimens.horizontalPadding)
    private var coverWidth = resources.getDimensionPixelOffset(Dimens.coverWidth)
    private var coverHeight = resources.getDimensionPixelOffset(Dimens.coverHeight)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.seasonCard, this)
    }

    /**
     * Ranks 1, 2 and 3 each get their own background and text color. Every other value, zero and
     * negatives included, uses the shared other style. For example, a rank of 2 shows the text 2
     * on the second background.
     */
    private fun setRankStyle(tvRank: TextView, rank: Int) {
        tvRank.text = rank.toString()
        when (rank) {
            1 -> {
                tvRank.setBackgroundResource(RankRes.first)
                tvRank.setTextColor(Color.parseColor("#6B4B0A"))
            }
            2 -> {
                tvRank.setBackgroundResource(RankRes.second)
                tvRank.setTextColor(Color.parseColor("#424C57"))
            }
            3 -> {
                tvRank.setBackgroundResource(RankRes.third)
                tvRank.setTextColor(Color.parseColor("#7A441A"))
            }
            else -> {
                tvRank.setBackgroundResource(RankRes.other)
                tvRank.setTextColor(Color.parseColor("#EEEEEE"))
            }
        }
    }

    fun setData(card: Card?) {
        // A null card returns at once and leaves the earlier content in place.
        card ?: return
        val ivCover = findViewById<ImageView>(ViewIds.ivCover)
        val tvRank = findViewById<TextView>(ViewIds.tvRank)
        val badgeView = findViewById<SeasonCardBadgeView>(ViewIds.badgeView)
        val tvUpdateInfo = findViewById<TextView>(ViewIds.tvUpdateInfo)

        // When rank is null the rank label keeps whatever text and style it had before.
        card.rank?.let {
            setRankStyle(tvRank, it.toInt())
        }
        badgeView.setBadge(card.badge)
        tvUpdateInfo.text = card.update_info

        // The requested size is the cover size read from resources, so the thumbnail matches the
        // slot it fills.
        val thumbnail = ThumbnailRequest.create(
            originalUrl = card.cover,
            width = coverWidth,
            height = coverHeight,
            centerCrop = true,
            quality = 85,
        )
        // Glide.with(this) ties the load to this view. Loading into the same ImageView again
        // replaces any earlier request on it.
        Glide.with(this)
            .load(ImageUrlBuilder.getInstance().buildUrl(thumbnail))
            .transform(
                CenterCrop(),
                RoundedCorners(cornerRadius)
            )
            .placeholder(Drawables.placeholder)
            .into(ivCover)
    }
}
