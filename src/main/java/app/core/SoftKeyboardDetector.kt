/*
 * Watches the window's visible height on every global layout and reports the keyboard showing or
 * hiding to one listener. The first layout sets a baseline. Later heights are compared against
 * that baseline, and only a change of more than 200 pixels both notifies the listener and moves
 * the baseline.
 */
package app.core

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * A helper to track the soft keyboard visibility. The [OnSoftKeyboardChangeListener]
 * is notified when the visible height of the window changes by more than 200.
 */
class SoftKeyboardDetector(activity: Activity) {
    companion object {
        fun attach(
            activity: Activity,
            onSoftKeyBoardChangeListener: OnSoftKeyboardChangeListener
        ) {
            SoftKeyboardDetector(activity).setListener(onSoftKeyBoardChangeListener)
        }
    }

    private val decorView: View = activity.window.decorView
    private var lastHeight: Int = 0
    private var listener: OnSoftKeyboardChangeListener? = null

    interface OnSoftKeyboardChangeListener {
        fun onKeyboardHidden(height: Int)
        fun onKeyboardShown(height: Int)
    }

    init {
        // The observer holds this lambda and, through it, the detector, which keeps the detector
        // alive after attach returns.
        decorView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout() }
    }

    private fun onGlobalLayout() {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val currentHeight = r.height()
        println("" + currentHeight)

        if (lastHeight == 0) {
            lastHeight = currentHeight
            return
        }
        if (lastHeight == currentHeight) return
        // Example: a drop from 2000 to 1200 reports shown with 800. Changes of 200 or less leave
        // the baseline in place, so small shifts add up until one crosses the threshold.
        if (lastHeight - currentHeight > 200) {
            listener?.onKeyboardShown(lastHeight - currentHeight)
            lastHeight = currentHeight
        } else if (currentHeight - lastHeight > 200) {
            listener?.onKeyboardHidden(currentHeight - lastHeight)
            lastHeight = currentHeight
        }
    }

    private fun setListener(onSoftKeyBoardChangeListener: OnSoftKeyboardChangeListener) {
        this.listener = onSoftKeyBoardChangeListener
    }

}
