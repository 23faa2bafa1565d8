package app.core

import com.bstar.intl.tv.R

/**
 * Styles of the exit dialog and the dialog window animation. Each member names the app's R value
 * of the same name.
 */
object StyleRes {
    @JvmField val dialogAnimation = R.style.dialogAnimation
    @JvmField val exitNoticeDialog = R.style.exitNoticeDialog
}
