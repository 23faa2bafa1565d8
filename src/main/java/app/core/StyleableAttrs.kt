package app.core

import com.bstar.intl.tv.R

/**
 * The StaticImageView styleable. Each member names the app's R value of the same name.
 */
object StyleableAttrs {
    @JvmField val StaticImageView = R.styleable.StaticImageView
    @JvmField val StaticImageView_maxThumbHeight = R.styleable.StaticImageView_maxThumbHeight
    @JvmField val StaticImageView_maxThumbWidth = R.styleable.StaticImageView_maxThumbWidth
    @JvmField val StaticImageView_thumbHeight = R.styleable.StaticImageView_thumbHeight
    @JvmField val StaticImageView_thumbRatio = R.styleable.StaticImageView_thumbRatio
    @JvmField val StaticImageView_thumbWidth = R.styleable.StaticImageView_thumbWidth
}
