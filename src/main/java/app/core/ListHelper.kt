package app.core

import androidx.recyclerview.widget.RecyclerView

/** Selection helpers for lists of choices. */
object ListHelper {

    /** Marks the item at [position] of [list] selected and every other laid-out item not. */
    @JvmStatic
    fun selectPosition(list: RecyclerView, position: Int) {
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            child.isSelected = list.getChildAdapterPosition(child) == position
        }
    }
}
