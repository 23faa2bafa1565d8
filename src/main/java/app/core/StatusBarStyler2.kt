/*
 * Declares a single call that sets an activity's status bar dark or light.
 */
package app.core

import android.app.Activity

interface StatusBarStyler2 {
    fun setStatusBarDark(activity: Activity, dark: kotlin.Boolean)
}
