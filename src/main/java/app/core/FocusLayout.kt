/*
 * Inflates a focusable frame layout that sits at 80% opacity while unfocused and becomes fully
 * opaque when it gains focus.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class FocusLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    init {
        setFocusable(true)
        setFocusableInTouchMode(true)
        // Lets children draw outside this layout's bounds instead of being clipped.
        setClipChildren(false)
        setAlpha(0.8f)
        // Attaches the inflated resource's content to this view as children.
        LayoutInflater.from(context).inflate(LayoutIds.focus_layout, this)
    }

    public override fun onFocusChanged(hasFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect)
        setAlpha(if (hasFocus) 1.0f else 0.8f)
    }
}
