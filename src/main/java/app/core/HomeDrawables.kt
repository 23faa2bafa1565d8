package app.core

import com.bstar.intl.tv.R

/**
 * Icons of the home side tabs and the default avatar. Each member names the app's R value of the
 * same name.
 */
object HomeDrawables {
    @JvmField val aboutIcon = R.drawable.aboutIcon
    @JvmField val categoryIcon = R.drawable.categoryIcon
    @JvmField val defaultHeadIcon = R.drawable.defaultHeadIcon
    @JvmField val historyIcon = R.drawable.historyIcon
    @JvmField val homeIcon = R.drawable.homeIcon
    @JvmField val loginIcon = R.drawable.loginIcon
    @JvmField val searchIcon = R.drawable.searchIcon
}
