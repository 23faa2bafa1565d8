package app.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A list row whose content slides sideways to uncover a menu behind it; the menu is open while the
 * content is slid away.
 */
open class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun isMenuOpen(): Boolean = scrollX != 0

    /** Slides the content back over the menu. */
    fun closeMenu() {
        scrollTo(0, scrollY)
    }
}
