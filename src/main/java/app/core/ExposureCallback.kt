package app.core

import androidx.recyclerview.widget.RecyclerView

/** Told by ExposureScrollProxy, per bound list item, whether the item at [position] counts as exposed. */
interface ExposureCallback {
    fun onExpose(position: Int, recyclerView: RecyclerView?, holder: RecyclerView.ViewHolder, isExposed: Boolean)
}
