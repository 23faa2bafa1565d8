package app.core

import com.bstar.intl.tv.R

/**
 * Dimensions of the subtitle menu. Each member names the app's R value of the same name.
 */
object SubtitleDimens {
    @JvmField val ITEM_OFFSET = R.dimen.ITEM_OFFSET
}
