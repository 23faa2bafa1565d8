/*
 * Sets system UI visibility flags on a window's decor view. hideSystemUi applies one fixed flag
 * set, and null windows are ignored.
 */
package app.core

import android.view.Window

object WindowUiHelper {
    fun hideSystemUi(window: Window?) {
        if (window == null) return
        setSystemUiVisibility2(window, 0x1706)
    }

    fun setSystemUiVisibility2(window: Window?, visibility: Int) {
        if (window == null) return
        // The given value replaces all earlier flags on the decor view.
        window.decorView.systemUiVisibility = visibility
    }
}
