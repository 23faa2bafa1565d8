package app.core

import com.bstar.intl.tv.R

/**
 * View ids of MultiStatusButton, the banner and the sliding tabs. Each member names the app's R
 * value of the same name.
 */
object IdRes2 {
    @JvmField val container = R.id.container
    @JvmField val fl_banner_container = R.id.fl_banner_container
    @JvmField val iconView = R.id.iconView
    @JvmField val pager = R.id.pager
    @JvmField val textView = R.id.textView
    @JvmField val tv_tab_title = R.id.tv_tab_title
}
