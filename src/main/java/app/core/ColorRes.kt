package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the login QR panel and the feedback tabs. Each member names the app's R value of the
 * same name.
 */
object ColorRes {
    @JvmField val colorHighlight = R.color.colorHighlight
    @JvmField val colorNormal = R.color.colorNormal
    @JvmField val tabTextColor = R.color.tabTextColor
}
