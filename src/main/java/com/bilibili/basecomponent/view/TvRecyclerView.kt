/*
 * A list view for D-pad input. Outside the plain vertical non-grid case, it sends key-down events
 * first to the focused child and then moves focus left or right itself with FocusFinder. Enter and
 * D-pad center report the focused child and its adapter position to an optional
 * OnItemClickListener set through setTvRecyclerViewListener. Key-up events, and events with no
 * focused child, go to the superclass unchanged.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View

open class TvRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRecyclerView(context, attrs, defStyleAttr) {

    companion object {
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    private var listener: OnItemClickListener? = null

    /**
     * Example: in a horizontal list with focus on position 3, a right press the item does not
     * consume asks FocusFinder for the next view to the right within this list. It returns true
     * even when none is found, so the key does not leave the list sideways.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Log.d("TvRecyclerView", "keyCode:" + event.keyCode + " - dispatchKeyEvent")
        if (event.action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event)
        }
        Log.d("TvRecyclerView", "keyCode:" + event.keyCode + " -action")
        val focusView = focusedChild ?: return super.dispatchKeyEvent(event)
        Log.d("TvRecyclerView", "keyCode:" + event.keyCode + " -focusView " + focusView)
        // 竖向且非网格布局时交给默认处理
        if (isVertical() && !isGridLayout()) {
            return super.dispatchKeyEvent(event)
        }
        // When the focused child consumes Enter or center, the listener is still called, so the
        // click is both handled by the child and reported.
        val isFocusHandled = focusView.dispatchKeyEvent(event)
        if (isFocusHandled) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                listener?.run { this.onItemClick(focusView, getChildAdapterPosition(focusView)) }
            }
            Log.d(
                "TvRecyclerView",
                "keyCode:" + event.keyCode + " -focusView " + focusView + " isFocusHandled " + isFocusHandled
            )
            return true
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // The inner return leaves the function with true when a listener exists. Without a
                // listener the key is reported as unhandled.
                listener?.run {
                    this.onItemClick(focusView, getChildAdapterPosition(focusView))
                    return true
                }
                return false
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                Log.d(
                    "TvRecyclerView",
                    "keycode:" + event.keyCode + " KEYCODE_DPAD_LEFT focusView " + focusView
                )
                val nexView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_LEFT)
                Log.d(
                    "TvRecyclerView",
                    "keycode:" + event.keyCode + " KEYCODE_DPAD_LEFT nexView " + nexView
                )
                nexView?.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                Log.d(
                    "TvRecyclerView",
                    "keycode:" + event.keyCode + " KEYCODE_DPAD_RIGHT focusView " + focusView
                )
                val nexView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_RIGHT)
                Log.d(
                    "TvRecyclerView",
                    "keycode:" + event.keyCode + " KEYCODE_DPAD_RIGHT nexView " + nexView
                )
                nexView?.requestFocus()
                true
            }
            else -> false
        }
    }

    /**
     * A null focused view returns early. A NullPointerException from the superclass is caught and
     * ignored, so that call ends without error.
     */
    override fun requestChildFocus(child: View, focused: View?) {
        focused ?: return
        try {
            super.requestChildFocus(child, focused)
        } catch (e: NullPointerException) {
        }
    }


    fun setTvRecyclerViewListener(tvRecyclerViewListener: OnItemClickListener?) {
        listener = tvRecyclerViewListener
    }


}
