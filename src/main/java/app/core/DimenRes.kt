package app.core

import com.bstar.intl.tv.R

/**
 * Dimensions of the feedback tabs, text groups, tab layouts and zone loading rows. Each member
 * names the app's R value of the same name.
 */
object DimenRes {
    @JvmField val tabHorizontalPadding = R.dimen.tabHorizontalPadding
    @JvmField val tabPaddingHorizontal = R.dimen.tabPaddingHorizontal
    @JvmField val tabPaddingVertical = R.dimen.tabPaddingVertical
    @JvmField val tabSpacing = R.dimen.tabSpacing
    @JvmField val tabTextSize = R.dimen.tabTextSize
    @JvmField val tabTopMargin = R.dimen.tabTopMargin
    @JvmField val tabVerticalPadding = R.dimen.tabVerticalPadding
    @JvmField val zone_loading_height = R.dimen.zone_loading_height
}
