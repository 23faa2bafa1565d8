package app.core

import com.bstar.intl.tv.R

/**
 * Theme attributes read by custom views (BannerV2 spacing). Each member names the app's R value of
 * the same name.
 */
object AttrIds {
    @JvmField val spacing = R.attr.spacing
}
