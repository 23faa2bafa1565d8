package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the badge views. Each member names the app's R value of the same name.
 */
object BadgeColors {
    @JvmField val badgeBackground = R.color.badgeBackground
}
