package app.core

import com.bstar.intl.tv.R

/**
 * Strings of the subtitle controller. Each member names the app's R value of the same name.
 */
object JpStrings {
    @JvmField val subtitleToast = R.string.subtitleToast
}
