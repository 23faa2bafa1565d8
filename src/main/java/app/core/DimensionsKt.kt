/*
 * Converts a dp count to whole pixels using the system display density.
 */
package app.core

import android.content.res.Resources

/**
 * dp转px
 */
fun Int.dpToPx(): Int {
    val scale: Float = Resources.getSystem().displayMetrics?.density ?: 2f
    return (this.toFloat() * scale + 0.5f).toInt()
}
