package app.core

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Dimension conversions by a context's display metrics (the system's without a context). */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }
}
