package app.core

/** Told when a dialog screen (the login dialog, the feedback page) goes away. */
interface DismissListener {
    fun onDismiss()
}
