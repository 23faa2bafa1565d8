/*
 * Holder for one tab in GroupCardAdapter. It marks itself selected when its position equals the
 * current group, and it reports its position to the listener whenever it gains focus.
 */
package com.bilibili.basecomponent.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.DimenRes
import app.core.PositionListener
import com.bilibili.basecomponent.view.TabTextView

class TextGroupVh(
    private val tabView: TabTextView,
    private val listener: PositionListener,
) : RecyclerView.ViewHolder(tabView), View.OnFocusChangeListener {

    fun bind(text: String, currentGroup: Int) {
        tabView.text = text
        // adapterPosition is the holder's current position in the list, so selection follows the
        // row index rather than the text.
        tabView.isSelected = (adapterPosition == currentGroup)
    }

    init {
        itemView.onFocusChangeListener = this;
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Selection follows focus only while focus stays inside the parent list; when focus leaves
        // the list, the last focused tab keeps its selected state.
        val parent = (v?.parent as? ViewGroup)
        if (parent?.hasFocus() == true) {
            v?.isSelected = hasFocus
        }
        if (hasFocus) {
            listener.onPositionChanged(adapterPosition)
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: PositionListener): TextGroupVh {
            val hPading = parent.context.resources.getDimensionPixelOffset(DimenRes.tabPaddingHorizontal)
            val vPading = parent.context.resources.getDimensionPixelOffset(DimenRes.tabPaddingVertical)
            val tabView = TabTextView(parent.context).apply {
                // Text size in pixels reuses the horizontal padding value, so a 24px padding gives
                // 24px text.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, hPading.toFloat())
                setPadding(hPading, vPading, hPading, vPading)
            }
            return TextGroupVh(tabView, listener)
        }
    }
}
