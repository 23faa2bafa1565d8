package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the exit dialog and of full-screen dialogs. Each member names the app's R value of
 * the same name.
 */
object ColorRes2 {
    @JvmField val exitNoticeHighlight = R.color.exitNoticeHighlight
    @JvmField val transparent = R.color.transparent
}
