/*
 * Converts dp to pixels using the system density, or 2.0 if metrics are null, rounding half up:
 * 3dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package app.core

import android.content.res.Resources

fun dipToPx(dp: Float): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    var density = 2.0f
    if (displayMetrics != null) {
        density = displayMetrics.density
    }
    return ((dp * density) + 0.5f).toInt()
}
