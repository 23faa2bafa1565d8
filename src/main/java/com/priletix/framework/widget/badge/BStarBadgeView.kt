/*
 * Bold, centered text badge with a filled, rounded background. At construction it reads a badge
 * style from XML and applies matching padding, text size and colors. Measuring forces the height
 * to exactly 16dp and raises narrow widths to 16dp. After each layout the corner radius is reset
 * to half the actual height, and the background is rebuilt, which gives pill-shaped ends.
 */
package com.priletix.framework.widget.badge

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import app.core.BadgeColors
import app.core.ColorIds2
import app.core.DensityUtils
import app.core.StyleAttrs
import app.core.ViewTextUtils
import com.bilibili.magicasakura.widgets.TintTextView

open class BStarBadgeView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TintTextView(context, attrs, defStyleAttr) {

    companion object

    private var badgeStyle: Int = 1 //1:标准，2：大号
    private var cornerRadius: Float = 0f

    init {
        val a =
            context.obtainStyledAttributes(attrs, StyleAttrs.BadgeStyleable, defStyleAttr, 0)

        // An absent attribute falls back to style 1.
        badgeStyle = a.getInt(StyleAttrs.BadgeStyleable_badgeStyle, 1)
        a.recycle()
        applyStyle()
    }


    private fun makeBackground() = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, BadgeColors.badgeBackground))
        cornerRadius = this@BStarBadgeView.cornerRadius
        this@BStarBadgeView.background = this
    }

    private fun applyStyle() {
        includeFontPadding = false
        // Style 2 gives 8dp horizontal padding, no vertical padding and text size 12. Any value
        // other than 2 gets the style 1 values of 5dp, 1dp and 10.
        val (hPadding, vPadding, textSize) = when (badgeStyle) {
            1 -> Triple(DensityUtils.dpToPx(5), DensityUtils.dpToPx(1), 10f)
            2 -> Triple(DensityUtils.dpToPx(8), 0, 12f)
            else -> Triple(DensityUtils.dpToPx(5), DensityUtils.dpToPx(1), 10f)
        }
        // vPadding goes only to the top, and the bottom padding is 0 in every style.
        setPadding(hPadding, vPadding, hPadding, 0)
        // At this point cornerRadius is still 0, so the first background is square until onLayout
        // runs.
        makeBackground()
        setTextColor(ContextCompat.getColor(context, ColorIds2.solidTextColor))
        setTypeface(null, Typeface.BOLD)
        ViewTextUtils.setTextSize(this, textSize)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is derived from the measured height in pixels, for example a 16dp height at
        // density 2 gives 32px and a 16px radius.
        cornerRadius = (height / 2).toFloat()
        makeBackground()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 设置固定高度
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                if (width < 16) DensityUtils.dpToPx(16) else width,
                mode
            ),
            MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(16), MeasureSpec.EXACTLY)
        )
        gravity = Gravity.CENTER
    }
}
