/*
 * Status bar styler that passes both activity and window dark-mode requests to StatusBarColorUtils
 * instead of the base class's window path.
 */
package app.core

import android.app.Activity
import android.view.Window
import com.priletix.framework.basecomponet.ui.util.StatusBarColorUtils

class BiliStatusBarStyler : StatusBarStyler() {
    override fun setStatusBarDark(activity: Activity, dark: Boolean) {
        StatusBarColorUtils.setActivityStatusBarDark(activity, dark)
    }

    override fun applyWindowDarkMode(window: Window, dark: Boolean) {
        StatusBarColorUtils.setWindowStatusBarDark(window, dark)
    }
}
