/*
 * Shows and hides the soft keyboard through the InputMethodManager system service.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘辅助类
 * 提供弹出/收起软键盘的便捷方法
 */
object SoftKeyboardHelper {

    /**
     * 显示软键盘
     * @param editText 输入框
     */
    fun showKeyboard(editText: EditText) {
        // If the service is null, nothing happens.
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }

    /**
     * 隐藏软键盘
     * @param context 上下文
     * @param view 任意视图
     */
    fun hideKeyboard(context: Context, view: View) {
        try {
            // Any exception here is swallowed, so a failed hide passes silently.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 切换焦点到输入框并显示软键盘
     * @param editText 输入框
     */
    fun focusAndShowKeyboard(editText: EditText) {
        editText.requestFocus()
        // The show is posted to the view's message queue, so it runs on a later pass after the
        // focus request.
        editText.post {
            showKeyboard(editText)
        }
    }
}
