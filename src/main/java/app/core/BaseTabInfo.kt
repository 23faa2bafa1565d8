/*
 * Builds a horizontal row of the menu's entries and keeps the focused index in focusPosition,
 * apart from the views' own focus. Key presses move this index and the view focus together through
 * focusItem. Enter clicks the entry at the index, rebinds the row and then refocuses the same
 * index. createPageView and clearFocus reset the index to -1, so the next key or requestFocus
 * starts again from initFocusPosition.
 */
package app.core

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.control.menu.data.MenuStruct

/**
 * A page of the player menu that lists its menu's secondary entries in a row
 * ([getRecyclerViewAdapter]). Left and right move the focus along the row, OK or Enter clicks the
 * focused entry ([onItemClick]); focus starts at [initFocusPosition].
 */
abstract class BaseTabInfo<T : MenuStruct<*>>(val menuData: T) : PlayerMenuPage(menuData.mPlayerContainer) {
    var mRecyclerView: RecyclerView? = null
        private set
    private var focusPosition = -1

    /** The item the page plays, when it is a PlayerInfo. */
    val mPlayableParams: PlayerInfo?
        get() = playerContainer.layoutManager.getCurrentPlayableParamsV2() as? PlayerInfo

    /**
     * A negative focusPos in the menu data falls back to the first entry.
     */
    open val initFocusPosition: Int
        get() = if (menuData.focusPos >= 0) menuData.focusPos else 0

    /** The entry marked selected; -1 for none. */
    open val initSelectedPosition: Int
        get() = menuData.selectedPos

    abstract fun getRecyclerViewAdapter(): RecyclerView.Adapter<*>

    override fun createPageView(container: ViewGroup): View {
        val recyclerView = RecyclerView(container.context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        recyclerView.layoutManager = LinearLayoutManager(container.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = getRecyclerViewAdapter()
        recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        mRecyclerView = recyclerView
        focusPosition = -1
        return recyclerView
    }

    /** An entry was clicked; the page subclasses act on it. */
    open fun onItemClick(itemView: View, position: Int) = Unit

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down is handled. Key-up returns false and is not consumed.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val count = mRecyclerView?.adapter?.itemCount ?: 0
        if (count == 0) return false
        // An index outside the list, such as -1 after a reset or one past a shrunk list, is
        // replaced by the clamped start. For example, initFocusPosition 5 with 3 items gives 2.
        if (focusPosition !in 0 until count) focusPosition = initFocusPosition.coerceIn(0, count - 1)
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // At either end the key is still consumed, so focus stays in the row.
                if (focusPosition > 0) focusItem(focusPosition - 1)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focusPosition < count - 1) focusItem(focusPosition + 1)
                true
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                val position = focusPosition
                // If the entry's view is not laid out, the RecyclerView itself is passed. The !!
                // holds because count is above zero only when mRecyclerView is set.
                onItemClick(itemViewAt(position) ?: mRecyclerView!!, position)
                mRecyclerView?.let { list ->
                    list.adapter?.notifyDataSetChanged()
                    // Rebinding changes the item views, so focus is requested on a post, once the
                    // rebind has run. The post reads focusPosition when it runs, not when it was
                    // posted.
                    list.post { itemViewAt(focusPosition)?.requestFocus() }
                }
                true
            }
            else -> false
        }
    }

    override fun requestFocus() {
        val count = mRecyclerView?.adapter?.itemCount ?: 0
        if (count == 0) return
        focusItem(initFocusPosition.coerceIn(0, count - 1))
    }

    override fun clearFocus() {
        focusPosition = -1
        mRecyclerView?.findFocus()?.clearFocus()
    }

    private fun focusItem(position: Int) {
        focusPosition = position
        RecyclerViewUtils.scrollToPosition(mRecyclerView, position)
        // findViewByPosition returns null for a position that is not laid out. In that case only
        // focusPosition moves.
        itemViewAt(position)?.requestFocus()
    }

    private fun itemViewAt(position: Int): View? =
        mRecyclerView?.layoutManager?.findViewByPosition(position)
}
