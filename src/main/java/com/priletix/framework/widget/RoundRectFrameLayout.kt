/*
 * Clips the layout's content to a rounded rectangle. Setting radius switches outline clipping on
 * or off and asks for a new outline. The provider installed at construction reads the current
 * radius each time the outline is built.
 */
package com.priletix.framework.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** A FrameLayout whose content is clipped to a rectangle with corners of [radius] pixels. */
open class RoundRectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open var radius: Float = 0f
        set(value) {
            field = value
            // A radius of 0 or below turns clipping off, so the view draws as a plain rectangle.
            clipToOutline = value > 0f
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // radius is read when the outline is built, which is why the setter invalidates
                // the outline.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
