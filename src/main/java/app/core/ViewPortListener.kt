/*
 * Single-callback listener that receives the new viewport rect plus a width and a height.
 */
package app.core

import android.graphics.Rect

fun interface ViewPortListener {
    fun onViewPortChanged(rect: Rect, width: Int, height: Int)
}
