package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bilibili.model.Badge
import com.priletix.framework.widget.badge.BStarBadgeView

/**
 * The badge in the corner of a season card: it shows the badge's title and is gone when the card
 * has no badge or the badge has no title.
 */
class SeasonCardBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BStarBadgeView(context, attrs, defStyleAttr) {

    fun setBadge(badge: Badge?) {
        val title = badge?.title
        if (title.isNullOrEmpty()) {
            text = null
            visibility = View.GONE
        } else {
            text = title
            visibility = View.VISIBLE
        }
    }
}
