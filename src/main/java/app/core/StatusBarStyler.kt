/*
 * Base styler: the activity call forwards to the activity's window, whose hook does nothing unless
 * a subclass overrides it.
 */
package app.core

import android.app.Activity
import android.view.Window

open class StatusBarStyler: StatusBarStyler2 {
    override fun setStatusBarDark(activity: Activity, dark: Boolean) {
        applyWindowDarkMode(activity.window, dark)
    }

    open fun applyWindowDarkMode(window: Window, dark: Boolean) {}
}
