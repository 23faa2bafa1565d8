/*
 * Input method helpers. One clears views that the service still references after an activity goes
 * away on older Android. The others hide the soft keyboard for an activity or a view. hideKeyboard
 * checks the activity and its window, then hands the decor view to hideSoftInput.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {

    companion object {

        /**
         * 兼容6.0及以前手机键盘泄漏
         */
        @JvmStatic
        fun clearInputMethodLeaks(context: Context?) {
            if (context == null) {
                return
            }
            // Runs only on API 23 (M) and below. Newer versions return at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                return
            }

            // Looks the service up by its string name with a nullable cast, so a missing service
            // ends the call.
            val inputMethodManager = context.getSystemService("input_method") as InputMethodManager?
            if (inputMethodManager == null) return

            // The fourth name is used only when the brand is Huawei. Elsewhere it is empty and the
            // loop skips it.
            val fieldNames = arrayOf("mCurRootView", "mServedView", "mNextServedView",
                    if ("Huawei" == Build.BRAND) "mLastSrvView" else "")
            for (param in fieldNames) {
                if (TextUtils.isEmpty(param)) {
                    continue
                }
                try {
                    // The fields are private framework fields read by reflection. A missing field
                    // throws, the trace is printed, and the loop moves on to the next name.
                    val field = inputMethodManager.javaClass.getDeclaredField(param)
                    if (!field.isAccessible)
                        field.isAccessible = true
                    val fieldValue = field.get(inputMethodManager)
                    if (fieldValue != null && fieldValue is View) {
                        // check if the referenced view belongs to this context
                        if (fieldValue.context == context) { // 被InputMethodManager错误的引用了
                            field.set(inputMethodManager, null) // 置空，破坏掉path to gc节点
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            // Returns for an activity the checker reports as invalid, then for a missing window.
            if (ActivityStateChecker.isInvalid(activity)) {
                return
            }
            if (activity?.window == null) {
                return
            }
            try {
                // Flag 0 passes no hide options, and any exception here is swallowed.
                hideSoftInput(activity, activity.window.decorView, 0)
            } catch (e: Exception) {
            }

        }

        @JvmStatic
        fun hideSoftInput(context: Context?, scr: View?, flag: Int) {
            // A view that is not attached has no window token, so nothing is hidden.
            if (context == null || scr == null || scr.windowToken == null) {
                return
            }
            val imm = context.getSystemService("input_method") as InputMethodManager?
            if (imm == null) return

            imm.hideSoftInputFromWindow(scr.windowToken, flag)
        }
    }

}
