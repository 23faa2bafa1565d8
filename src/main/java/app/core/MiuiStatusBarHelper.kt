/*
 * Switches the MIUI status bar between dark and light mode by reflection. The method does nothing
 * on non-MIUI systems. Any reflection failure is logged rather than thrown.
 */
package app.core

import android.view.Window

import com.priletix.framework.basecomponet.ui.util.isMiui

import tv.danmaku.android.log.BLog

class MiuiStatusBarHelper : StatusBarStyler() {
    override fun applyWindowDarkMode(window: Window, dark: Boolean) {
        if (!isMiui()) {
            return
        }
        try {
            val clazz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            val darkModeValue = darkModeFlag.getInt(clazz)
            val extraFlagField = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The flag value also serves as the mask. Passing it sets the dark-mode bit, and
            // passing 0 clears only that bit.
            extraFlagField.invoke(window, if (dark) darkModeValue else 0, darkModeValue)
        } catch (e: Exception) {
            BLog.e("Fail to setStatusBar Mode For MIUI: $e")
        }
    }
}
