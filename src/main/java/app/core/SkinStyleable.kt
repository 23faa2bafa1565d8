package app.core

import com.bstar.intl.tv.R

/**
 * The ForegroundView styleable read by TintedDrawableHelper. Each member names the app's R value
 * of the same name.
 */
object SkinStyleable {
    @JvmField val ForegroundView = R.styleable.ForegroundView
    @JvmField val ForegroundView_foreground = R.styleable.ForegroundView_foreground
    @JvmField val ForegroundView_foregroundTint = R.styleable.ForegroundView_foregroundTint
    @JvmField val ForegroundView_foregroundTintMode = R.styleable.ForegroundView_foregroundTintMode
}
