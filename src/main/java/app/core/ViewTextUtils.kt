package app.core

import android.util.TypedValue
import android.widget.TextView

/** Text sizes given in dp, so they keep their size whatever the system font scale is. */
object ViewTextUtils {

    @JvmStatic
    fun setTextSize(view: TextView, sizeDp: Float) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp)
    }
}
