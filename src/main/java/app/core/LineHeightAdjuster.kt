/*
 * Forces each spanned line to the fixed height. It scales descent by height / (descent - ascent)
 * and sets ascent to descent - height.
 */
package app.core

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.roundToInt

/**
 * Custom [LineHeightSpan] to modify line height.
 */
class LineHeightAdjuster(private val height: Int) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        val originHeight = fm.descent - fm.ascent
        if (originHeight <= 0) {
            return
        }
        // For example, ascent -30, descent 10 and height 60 give ratio 1.5, descent 15 and ascent
        // -45.
        val ratio = height * 1.0f / originHeight
        fm.descent = (fm.descent * ratio).roundToInt()
        fm.ascent = fm.descent - height
    }
}
