package app.core

import com.bstar.intl.tv.R

/**
 * Layouts of the framework widgets (banner, sliding tabs, MultiStatusButton). Each member names
 * the app's R value of the same name.
 */
object LayoutRes2 {
    @JvmField val item_banner2 = R.layout.item_banner2
    @JvmField val item_sliding_circular_tab = R.layout.item_sliding_circular_tab
    @JvmField val multiStatusButton = R.layout.multiStatusButton
}
