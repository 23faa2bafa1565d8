/*
 * A vertical list that drives focus with the D-pad through a FocusLayoutManager. An item
 * decoration puts itemSpacing below every item and lastItemSpacing below the last one. Up and down
 * keys are handled on key release. The focused child gets the event first, and if it does not
 * consume it, the list smooth-scrolls to the neighbouring position. Key presses and other keys go
 * to RecyclerView's default handling. notifyScroll lets the item at position 0 react to scrolling
 * if it implements ScrollAware.
 */
package com.bilibili.basecomponent.view

import com.bstar.intl.tv.R
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ScrollAware
import com.bilibili.basecomponent.layoutmanager.FocusLayoutManager

class BiliVerticalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Owned by this view and installed in init. The decoration, key handling and notifyScroll all
     * read itemCount and positions from it.
     */
    private val focusLayoutManager = FocusLayoutManager(context, RecyclerView.VERTICAL, false)
    private val lastItemSpacing = context.resources.getDimensionPixelOffset(R.dimen.px48)
    private val itemSpacing = context.resources.getDimensionPixelOffset(R.dimen.common_item_space)

    init {
        layoutManager = focusLayoutManager
        //最后一个item的间距和其余间距不一致
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                val itemPosition = parent.getChildAdapterPosition(view)
                // With 10 items, position 9 gets lastItemSpacing and positions 0 to 8 get
                // itemSpacing.
                if (itemPosition == focusLayoutManager.itemCount - 1) {
                    outRect.bottom = lastItemSpacing
                } else {
                    outRect.bottom = itemSpacing
                }
            }
        })
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Reaches only the item at adapter position 0. Nothing happens if it is not currently laid out
     * or does not implement ScrollAware.
     */
    fun notifyScroll(forwardScroll: Boolean) {
        if (focusLayoutManager.itemCount > 0) {
            val view: View? = focusLayoutManager.findViewByPosition(0)
            if (view is ScrollAware) {
                view.onScroll(forwardScroll)
            }
        }
    }

    /**
     * getFocusedChildForEvent returns a child only for ACTION_UP, so key-down events skip both
     * branches and reach super unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                //焦点在第一个之上就不管了
                val focusView = getFocusedChildForEvent(event)
                if (focusView != null) {
                    // If the focused child consumes the key, the list does not scroll.
                    if (!focusView.dispatchKeyEvent(event)) {
                        val focusPosition = getChildAdapterPosition(focusView)
                        // With focus at position 3, the list scrolls to 2. At position 0, false is
                        // returned so the key can be handled outside this list.
                        if (focusPosition > 0) {
                            //上一个视图可以获取
                            focusLayoutManager.smoothScrollToPosition(this, null, focusPosition - 1)
                        } else {
                            return false
                        }
                    }
                    // Consumed even when the child handled the key itself.
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val focusView = getFocusedChildForEvent(event)
                Log.e("BiliVerticalRecycler", "dispatchKeyEvent: focusView" + focusView)
                if (focusView != null) {
                    if (!focusView.dispatchKeyEvent(event)) {
                        val focusPosition = getChildAdapterPosition(focusView)
                        // With 10 items, focus at 9 does not scroll, yet the key is still consumed
                        // below, so focus stays at the last item.
                        if (focusPosition < focusLayoutManager.itemCount - 1) {
                            focusLayoutManager.smoothScrollToPosition(
                                this, null, focusPosition + 1
                            )
                        }
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns the direct child holding focus, but only for a key-release event. Otherwise it
     * returns null.
     */
    fun getFocusedChildForEvent(event: KeyEvent?): View? {
        return if (event?.action == KeyEvent.ACTION_UP) {
            focusedChild
        } else null
    }
}
