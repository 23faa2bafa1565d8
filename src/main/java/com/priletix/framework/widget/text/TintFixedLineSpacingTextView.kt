package com.priletix.framework.widget.text

import android.content.Context
import android.content.res.TypedArray
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.Px
import app.core.DensityUtils
import app.core.LineHeightAdjuster
import app.core.StyleAttrs
import com.bilibili.magicasakura.widgets.TintTextView

/**
 * 使用LineHeightAdjuster实现固定行间距
 */
class TintFixedLineSpacingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TintTextView(context, attrs, defStyle){
    /**
     * The caller's text is kept without the span so setLineSpacing can rebuild it with a new
     * spacing. Text set by the super constructor, before this field exists, is taken from the view.
     */
    private var text: CharSequence? = getText()
    private var bufferType: TextView.BufferType? = null
    private val childViews: MutableMap<Int, View> = mutableMapOf()
    private var lineSpacing: Int = DensityUtils.dpToPx(4)

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, StyleAttrs.FixedLineSpacingTextView)
        try {
            lineSpacing = ta.getDimensionPixelSize(StyleAttrs.FixedLineSpacingTextView_lineSpacing, lineSpacing)
        } finally {
            ta.recycle()
        }
        // Text from the layout was spanned before lineSpacing was read; it takes that spacing now.
        setText(text, bufferType)
    }

    fun applyLineSpacing(text: CharSequence?): SpannableStringBuilder? {
        text ?: return null
        val fontHeight = textSize.toInt() + lineSpacing
        // An existing SpannableStringBuilder is modified in place and returned; any other text is
        // copied into a new builder.
        return (text as? SpannableStringBuilder ?: SpannableStringBuilder(text)).apply {
            setSpan(
                LineHeightAdjuster(
                    fontHeight
                ), 0, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun setLineSpacing(@Px spacing: Int) {
        lineSpacing = spacing
        // Re-applies the stored unspanned text so the new spacing takes effect with the last
        // buffer type.
        setText(text, bufferType)
    }

    /**
     * Every text change passes through here so the line height span is always reapplied.
     */
    override fun setText(paramCharSequence: CharSequence?, paramBufferType: TextView.BufferType?) {
        bufferType = paramBufferType
        text = paramCharSequence
        super.setText(applyLineSpacing(text), paramBufferType)
    }
}
