/*
 * Converts dp to whole pixels using the system density, or 2 if the metrics are missing, rounded
 * to the nearest pixel.
 */
package app.core

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val dm = Resources.getSystem().getDisplayMetrics()
        return (dp * (if (dm != null) dm.density else 2.0f) + 0.5f).toInt()
    }
}
