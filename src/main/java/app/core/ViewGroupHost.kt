/*
 * Describes a host that manages child views and measures them with margins, plus a separate
 * LayoutListener for measure and layout passes.
 */
package app.core

import android.view.View
import android.view.ViewTreeObserver

interface ViewGroupHost {

        val childCount: Int

        /**
         * Nullable, so callers must check it before registering observers.
         */
        val viewTreeObserver: ViewTreeObserver?

        fun addView(view: View)

        fun addView(view: View, index: Int)

        fun removeView(view: View)

        fun getChildAt(index: Int): View

        fun measureChildWithMargins(
            child: View?,
            parentWidthMeasureSpec: Int, widthUsed: Int,
            parentHeightMeasureSpec: Int, heightUsed: Int
        )

        fun setKeepScreenOn(keep: Boolean)


    interface LayoutListener {
        fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
        fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    }
}
