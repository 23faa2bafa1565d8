package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the season cards and the player menu badges. Each member names the app's R value of
 * the same name.
 */
object Drawables {
    @JvmField val loginBadge = R.drawable.loginBadge
    @JvmField val placeholder = R.drawable.placeholder
    @JvmField val vipBadge = R.drawable.vipBadge
}
