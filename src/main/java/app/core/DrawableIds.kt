package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the home pages, the status view and the VIP dialog. Each member names the app's R
 * value of the same name.
 */
object DrawableIds {
    @JvmField val bg_grey6_round_24 = R.drawable.bg_grey6_round_24
    @JvmField val cover_placeholder = R.drawable.cover_placeholder
    @JvmField val footer_image = R.drawable.footer_image
    @JvmField val horizontalBackground = R.drawable.horizontalBackground
    @JvmField val shape_fade_out_corner = R.drawable.shape_fade_out_corner
    @JvmField val statusIcon = R.drawable.statusIcon
    @JvmField val tab_background = R.drawable.tab_background
    @JvmField val verticalBackground = R.drawable.verticalBackground
}
