package app.core

import com.bstar.intl.tv.R

/**
 * Dimensions of SeasonCardView, TabView and the player control panel. Each member names the app's
 * R value of the same name.
 */
object Dimens {
    @JvmField val cornerRadius = R.dimen.cornerRadius
    @JvmField val coverHeight = R.dimen.coverHeight
    @JvmField val coverWidth = R.dimen.coverWidth
    @JvmField val horizontalPadding = R.dimen.horizontalPadding
    @JvmField val PANEL_OFFSET = R.dimen.PANEL_OFFSET
    @JvmField val tabTextSize = R.dimen.tabTextSize
    @JvmField val verticalPadding = R.dimen.verticalPadding
}
