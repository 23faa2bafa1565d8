package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the history cards. Each member names the app's R value of the same name.
 */
object DrawableRes2 {
    @JvmField val cover_placeholder = R.drawable.cover_placeholder
}
