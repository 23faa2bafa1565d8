/*
 * A focusable card that inflates its layout into itself and pairs a SeasonCardView with a title
 * TextView. setSeasonCard copies a SeasonInfo's id, cover, update text and badge into a new Card
 * for the season card; a null SeasonInfo gives a Card with all four of those fields null.
 * setHighLight only toggles the title's selected state.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.core.LayoutIds
import app.core.ViewIds
import com.bilibili.model.Card
import com.bilibili.model.pgc.SeasonInfo

class RecommendCardView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Both lookups are lazy and first run after init has inflated the layout, so they find the
     * children.
     */
    private val seasonCardView by lazy { findViewById<SeasonCardView>(ViewIds.seasonCard) }

    private val tvTitle by lazy { findViewById<TextView>(ViewIds.tvTitle) }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        LayoutInflater.from(context).inflate(LayoutIds.recommendCard, this)
    }

    fun setSeasonCard(seasonInfo: SeasonInfo?) {
        val card = Card(
            season_id = seasonInfo?.season_id,
            cover = seasonInfo?.cover,
            update_info = seasonInfo?.update_info,
            badge = seasonInfo?.badge
        )
        seasonCardView.setData(card)
    }

    fun setHighLight(isHighLight: Boolean) {
        tvTitle.isSelected = isHighLight
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

}
