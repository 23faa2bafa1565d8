/*
 * Shows the bottom rows in a vertical, focusable RecyclerView and moves between them with the
 * D-pad, one row at a time. setData hands items and the player container to its BottomListAdapter.
 * Key events go first to the focused row, and only keys the row leaves unhandled are turned into
 * scrolling to the previous or next row. Scroll notifications from outside are passed on to row
 * views that implement ScrollListener.
 */
package com.bilibili.player.container.unite.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PlayerContainer
import app.core.ScrollListener

class BottomVerticalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs), ScrollListener {
    companion object {
        private const val TAG = "BottomVerticalView"
    }

    private val adapter= BottomListAdapter()
    private val layoutManager = TopLayoutManager(context, RecyclerView.VERTICAL, false)
    private var items: List<Any?>? = null
    private var playerContainer: PlayerContainer? = null
    init {
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        isFocusable=true
        isFocusableInTouchMode=true
    }

    /**
     * Forwards only to the row at position 0, and only while that row is laid out, since
     * findViewByPosition returns null otherwise.
     */
    override fun onScroll(forwardScroll: Boolean) {
        if (layoutManager.itemCount > 0) {
            val view = layoutManager.findViewByPosition(0)
            if(view is ScrollListener){
                view.onScroll(forwardScroll)
            }
        }
    }

    override fun onScrollReset() {
        // The first fully visible row is reset. When no row is fully visible the position is
        // NO_POSITION (-1), and nothing is reset.
        val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        if(findFirstCompletelyVisibleItemPosition>=0){
            val view = layoutManager.findViewByPosition(findFirstCompletelyVisibleItemPosition)
            if(view is ScrollListener){
                view.onScrollReset()
            }
        }
    }

    private fun findFocusedChild(event: KeyEvent?):View? {
        // Only key-down events yield a child, so key-up events make dispatchKeyEvent return false
        // without reaching any row.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val focusedChild = focusedChild
            return focusedChild
        }
        return null
    }

    private fun refreshFocusedView(focusedView: View?) {
        if(focusedView is ScrollListener){
            focusedView.onScrollReset()
        }
    }


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }
        val focusedChild = findFocusedChild(event) ?: return false
        Log.d(TAG,"keycode: ${event.keyCode} dispatchKeyEvent")
        // The row gets the key first, so a row that consumes D-pad up or down keeps focus inside
        // itself and the list does not scroll.
        val dispatchKeyEvent = focusedChild.dispatchKeyEvent(event)
        if(dispatchKeyEvent){
            Log.d(TAG,"keycode: dispatchKeyEvent $focusedChild dispatchResult:$dispatchKeyEvent")
            return true
        }
        when(event.keyCode){
            KeyEvent.KEYCODE_DPAD_UP -> {
                val position = getChildAdapterPosition(focusedChild)
                // Example: a focused row 2 resets itself and the list scrolls to row 1. At row 0
                // the visible row is reset and the key is left unhandled, so the parent can move
                // focus out of the list upward.
                if (position > 0) {
                    refreshFocusedView(focusedChild)
                    layoutManager.smoothScrollToPosition(this,null,position - 1)
                    return true
                } else {
                    onScrollReset()
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val position = getChildAdapterPosition(focusedChild)
                Log.d(TAG,"keyCode: KEYCODE_DPAD_DOWN position${position}" +
                        " item:${layoutManager.itemCount - 1}")
                // With 3 rows, positions 0 and 1 scroll to the next row. At position 2 the key
                // returns false for the parent to handle.
                if (position < layoutManager.itemCount - 1) {
                    refreshFocusedView(focusedChild)
                    layoutManager.smoothScrollToPosition(this,null,position + 1)
                    return true
                }
            }
        }
        return false
    }



    fun setData(items: List<Any?>?, playerContainer: PlayerContainer?) {
        this.items = items
        adapter.setPlayerContainer(playerContainer)
        if (playerContainer !== this.playerContainer) {
            this.playerContainer = playerContainer
            // Rows made for the previous container are dropped so that new ones are created.
            setAdapter(adapter)
        }
        adapter.setItems(items)
    }
}
