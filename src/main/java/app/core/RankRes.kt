package app.core

import com.bstar.intl.tv.R

/**
 * Rank badge backgrounds of the season cards. Each member names the app's R value of the same
 * name.
 */
object RankRes {
    @JvmField val first = R.drawable.first
    @JvmField val other = R.drawable.other
    @JvmField val second = R.drawable.second
    @JvmField val third = R.drawable.third
}
