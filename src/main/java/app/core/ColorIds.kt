package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the home pages; some are colour-state lists. Each member names the app's R value of
 * the same name.
 */
object ColorIds {
    @JvmField val color_white_safe = R.color.color_white_safe
    @JvmField val grey_d_safe = R.color.grey_d_safe
    @JvmField val homeTabIconTint = R.color.homeTabIconTint
    @JvmField val sectionTitleColor = R.color.sectionTitleColor
    @JvmField val tab_text_color = R.color.tab_text_color
}
