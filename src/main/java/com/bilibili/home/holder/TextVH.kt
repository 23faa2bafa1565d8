/*
 * Displays one filter label in a filter row and reports its selection and focus to a
 * FilterSelectionListener. bind stores the filter and item, writes the row index into the item,
 * and tags the item view with the item and its position. It also marks the view selected when that
 * position equals the filter's selectedPosition. Clicks report selection and grid position, then
 * store the new selectedPosition; focus gain reports grid position, and focus loss syncs the name
 * view's selected state.
 */
package com.bilibili.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterSelectionListener
import app.core.LayoutIds3
import app.core.ListHelper
import app.core.ViewIds
import com.bilibili.model.Filter
import com.bilibili.model.FilterItem

class TextVH(
    itemView: View,
    selectListener: FilterSelectionListener
) : RecyclerView.ViewHolder(itemView), View.OnFocusChangeListener, View.OnClickListener {
    companion object TextFactory {
        fun create(parent: ViewGroup?, selectListener: FilterSelectionListener): TextVH {
            val root = LayoutInflater.from(parent?.context)
                .inflate(LayoutIds3.textLayout, parent, false)
            return TextVH(root, selectListener)
        }
    }

    var filter: Filter? = null
    private val listener: FilterSelectionListener = selectListener
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    var item: FilterItem? = null

    init {
        itemView.onFocusChangeListener = this
    }
    fun bind(label: FilterItem, indexLabel: Filter?, rowPosition: Int, position: Int) {
        nameView.isFocusable = true
        this.filter = indexLabel
        this.item = label
        // The row index is kept on the item itself so that onClick and onFocusChange can report it
        // later.
        label.currentRowIndex = rowPosition
        nameView.setText(label.name)
        this.itemView.setOnClickListener(this)
        this.itemView.setTag(label)
        // This keyed tag holds the position, and onClick reads it back as the new
        // selectedPosition.
        this.itemView.setTag(ViewIds.name, position)
        // For example, with selectedPosition 2 only the view bound at position 2 is selected; a
        // null filter leaves every view unselected.
        this.itemView.setSelected(this.filter != null && position == this.filter!!.selectedPosition)
        refreshSelection()
    }

    fun refreshSelection() {
        val u = this.item ?: return
        // While this row has focus and the item view does not, the name mirrors the item view's
        // selection. In an unfocused row, a selected item is only redrawn and its state is left
        // unchanged.
        if (u.currentRowHasFocus) {
            if (!this.itemView.hasFocus()) {
                this.nameView.setSelected(this.itemView.isSelected())
            }
        } else if (this.itemView.isSelected) {
            this.nameView.invalidate()
        }
    }

    override fun onClick(v: View?) {
        // The click listener is set on itemView, so the listener calls happen only when the row's
        // root view is a TextView tagged with a FilterItem.
        if (v is TextView) {
            val tag = v.tag
            if (tag is FilterItem) {
                this.listener.onFilterSelected(tag, this.adapterPosition)
                this.listener.onGridPositionChanged(tag.currentRowIndex, this.adapterPosition)
            }
        }

        if (v?.parent is RecyclerView) {
            // This reads the position tag set in bind; a missing tag gives 0.
            val newPosition = v?.getTag(ViewIds.name)?.toString()?.toInt() ?: 0
            this.filter?.selectedPosition = newPosition
            ListHelper.selectPosition(v?.parent as RecyclerView, newPosition)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // A holder with no bound item reports row 0.
            this.listener.onGridPositionChanged(item?.currentRowIndex ?: 0, this.adapterPosition)
        } else {
            // On focus loss, the name view takes the item view's selected state, and a null view
            // gives false.
            val selected : Boolean = (v != null && v.isSelected) || false
            this.nameView.setSelected(selected)
        }
    }


}
