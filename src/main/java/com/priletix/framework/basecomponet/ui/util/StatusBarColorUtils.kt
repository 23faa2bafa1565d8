package com.priletix.framework.basecomponet.ui.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window

/**
 * Status-bar icon colour: "dark" asks for dark icons and text on a light status bar, through the
 * window's light-status-bar flag (Android 6.0 and later; earlier windows keep light icons).
 */
object StatusBarColorUtils {
    @JvmStatic
    fun setActivityStatusBarDark(activity: Activity, dark: Boolean) {
        setWindowStatusBarDark(activity.window, dark)
    }

    @JvmStatic
    fun setWindowStatusBarDark(window: Window, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
