package app.core

import com.bstar.intl.tv.R

/**
 * Titles of the player menu entries. Each member names the app's R value of the same name.
 */
object StringRes {
    @JvmField val barrageTitle = R.string.barrageTitle
    @JvmField val episodeTitle = R.string.episodeTitle
    @JvmField val feedbackSubMenuTitle = R.string.feedbackSubMenuTitle
    @JvmField val feedbackTitle = R.string.feedbackTitle
    @JvmField val qualityTitle = R.string.qualityTitle
    @JvmField val speedTitle = R.string.speedTitle
}
