package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the feedback dialog. Each member names the app's R value of the same name.
 */
object DrawableRes {
    @JvmField val tabBackground = R.drawable.tabBackground
}
