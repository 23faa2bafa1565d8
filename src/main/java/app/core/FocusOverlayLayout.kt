/*
 * A focusable frame that inflates its overlay content and stays slightly transparent until it
 * holds focus.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class FocusOverlayLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {


    init {
        isFocusable = true
        isFocusableInTouchMode = true
        alpha = 0.8f
        LayoutInflater.from(context).inflate(LayoutIds2.focus_overlay_layout, this)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Fully opaque while focused, and back to the 0.8 set in init once focus leaves.
        alpha = if (gainFocus) 1f else 0.8f
    }
}
