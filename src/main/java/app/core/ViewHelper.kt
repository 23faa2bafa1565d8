/*
 * Static view helpers: converting dp to pixels with the system display metrics and applying
 * non-zero margins to a view.
 */
package app.core

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

class ViewHelper {

    companion object {
        var enabled = true

        /**
         * 转换dpToPx
         */
        fun dpToPx(dp: Int): Int {
            // Uses the system resources' metrics rather than an activity's, and toInt truncates:
            // at density 2.75, 3 dp gives 8.25 and so 8 px.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
            )
                .toInt()
        }

        fun setMargins(v: View?, l: Int, t: Int, r: Int, b: Int) {
            val p = v?.layoutParams as ViewGroup.MarginLayoutParams?
            if (l != 0) {
                p?.leftMargin = l
            }
            if (t != 0) {
                p?.topMargin = t
            }
            if (r != 0) {
                p?.rightMargin = r
            }
            if (b != 0) {
                p?.bottomMargin = b
            }
            v?.requestLayout()
        }

    }
}
