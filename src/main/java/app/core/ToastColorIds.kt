package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the player toasts and the player error dialog. Each member names the app's R value of
 * the same name.
 */
object ToastColorIds {
    @JvmField val actionText = R.color.actionText
    @JvmField val dialogBackground = R.color.dialogBackground
    @JvmField val finalActionText = R.color.finalActionText
}
