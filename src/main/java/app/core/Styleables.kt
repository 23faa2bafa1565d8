package app.core

import com.bstar.intl.tv.R

/**
 * The BackgroundHelper styleable read by ViewBackgroundHelper. Each member names the app's R value
 * of the same name.
 */
object Styleables {
    @JvmField val BackgroundHelper = R.styleable.BackgroundHelper
    @JvmField val BackgroundHelper_background = R.styleable.BackgroundHelper_background
    @JvmField val BackgroundHelper_backgroundTint = R.styleable.BackgroundHelper_backgroundTint
    @JvmField val BackgroundHelper_backgroundTintMode = R.styleable.BackgroundHelper_backgroundTintMode
}
