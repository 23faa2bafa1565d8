package app.core

import android.view.View
import com.bilibili.basecomponent.view.PinkTvRecyclerView

/** Focus moves between the category grid and its filter rows. */
object FocusHelper {

    /** The list of rows that holds the view: the view itself when it is one, else its nearest such parent. */
    @JvmStatic
    fun rowOf(view: View?): View? {
        var current: Any? = view
        while (current is View) {
            if (current is PinkTvRecyclerView) return current
            current = current.parent
        }
        return null
    }

    /** Moves focus into row index of the list; false when that row is not laid out or takes no focus. */
    @JvmStatic
    fun canFocusRow(rows: PinkTvRecyclerView, index: Int): Boolean =
        rows.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus() ?: false
}
