package com.bilibili.basecomponent.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.ColorIds
import app.core.DrawableIds

/**
 * One focusable tab of a tab strip; [position] is its index there. Its text colour and background
 * follow the focused and selected states.
 */
class TabTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val position: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(ContextCompat.getColorStateList(context, ColorIds.tab_text_color))
        setBackgroundResource(DrawableIds.tab_background)
    }
}
