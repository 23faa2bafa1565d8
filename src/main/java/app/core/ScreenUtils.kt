/*
 * Reports screen size and status bar height in pixels. Width and height come from the default
 * display's metrics and are 0 when the context or window manager is null, because the
 * DisplayMetrics is then never filled. Status bar height is read from the system dimen resource.
 * When that gives 0 for an Activity, the top of its visible window frame is used instead.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager

class ScreenUtils {
    companion object ScreenMetrics {
        @JvmStatic
        fun getScreenHeight(context: Context?): Int {
            val mWindowManager =
                context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val outMetrics = DisplayMetrics()
            // When no window manager is found, outMetrics keeps its zero fields, so the caller
            // gets 0.
            mWindowManager?.defaultDisplay?.getMetrics(outMetrics)
            return outMetrics.heightPixels
        }

        @JvmStatic
        fun getScreenWidth(context: Context?): Int {
            val mWindowManager =
                context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val outMetrics = DisplayMetrics()
            mWindowManager?.defaultDisplay?.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        fun getStatusBarHeightFromWindow(activity: Activity): Int {
            val outRect1 = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(outRect1)
            // The top of the visible display frame, which starts just below the status bar.
            return outRect1.top
        }

        @JvmStatic
        fun getStatusBarHeight(context: Context?): Int {
            if (context == null) {
                return 0
            }
            val resourceId: Int =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = 0
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }

            // Only an Activity can use the window fallback. Other contexts return 0 when the
            // resource is missing or zero.
            return if (statusBarHeight == 0 && context is Activity) {
                getStatusBarHeightFromWindow(context)
            } else statusBarHeight
        }
    }
}
