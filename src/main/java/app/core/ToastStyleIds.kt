package app.core

import com.bstar.intl.tv.R

/**
 * Styles of the player error dialog. Each member names the app's R value of the same name.
 */
object ToastStyleIds {
    @JvmField val errorDialog = R.style.errorDialog
}
