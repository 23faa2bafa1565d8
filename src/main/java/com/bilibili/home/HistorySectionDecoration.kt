/*
 * Item decoration that draws section titles above RecyclerView items, asking SectionCallback for
 * each position's type and title. getItemOffsets reserves a top gap for items whose type is below
 * 4, and onDraw writes the title only for type 0. A type 0 item therefore gets both a gap and a
 * title, while other types below 4 get only the gap. Text size, color and offsets are read once
 * from resources in init.
 */
package com.bilibili.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorIds
import app.core.DimenIds

/**
 * 绘制历史记录分组标题
 */
class HistorySectionDecoration(
    context: Context,
    private val callback: SectionCallback
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()
    private val textPaint: TextPaint = TextPaint()
    private val sectionTopOffset: Int
    private val titleOffset: Int
    private val textStartPadding: Int

    interface SectionCallback {
        fun getSectionType(position: Int): Int

        fun getSectionTitle(position: Int): String
    }

    init {
        val resources = context.resources
        textPaint.apply {
            isFakeBoldText = true
            isAntiAlias = true
            textSize = resources.getDimensionPixelSize(DimenIds.sectionTitleTextSize).toFloat()
            color = resources.getColor(ColorIds.sectionTitleColor)
            textAlign = Paint.Align.LEFT
        }
        sectionTopOffset = resources.getDimensionPixelSize(DimenIds.sectionTopOffset)
        titleOffset = resources.getDimensionPixelSize(DimenIds.sectionTitleOffset)
        textStartPadding = resources.getDimensionPixelSize(DimenIds.sectionTitleStartPadding)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed, and that
        // value goes to the callback as is.
        val position = parent.getChildAdapterPosition(view)
        val type = callback.getSectionType(position)
        if (type < 4) {
            outRect.top = sectionTopOffset
        } else {
            outRect.top = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Every title starts textStartPadding pixels past the list's left padding.
        val left = parent.paddingLeft + textStartPadding
        for (i in 0 until parent.childCount) {
            val itemView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(itemView)
            val type = callback.getSectionType(position)
            val section = callback.getSectionTitle(position)
            if (type == 0) {
                // The baseline sits titleOffset pixels above the item's top edge, inside the gap
                // from getItemOffsets; for example, top 200 and titleOffset 20 put the baseline at
                // y 180.
                c.drawText(section, left.toFloat(), (itemView.top - titleOffset).toFloat(), textPaint)
            }
        }
    }
}
