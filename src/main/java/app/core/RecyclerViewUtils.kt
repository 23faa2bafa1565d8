package app.core

import androidx.recyclerview.widget.RecyclerView

/** Small RecyclerView helpers. */
object RecyclerViewUtils {
    /** Scrolls [recyclerView] to [position] when it is one of its adapter's rows. */
    @JvmStatic
    fun scrollToPosition(recyclerView: RecyclerView?, position: Int) {
        val count = recyclerView?.adapter?.itemCount ?: return
        if (position in 0 until count) recyclerView.scrollToPosition(position)
    }
}
