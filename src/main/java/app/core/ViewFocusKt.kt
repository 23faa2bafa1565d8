package app.core

import android.view.View
import android.view.ViewGroup

/**
 * Traverses the hierarchy to find the actually focused view.
 */
internal fun View.findFocusedView(): View? {
    var current: View? = this
    while (current != null) {
        if (current.isFocused) {
            return current
        }
        // Descends through focusedChild; a plain View or unfocused group ends the search.
        current = if (current is ViewGroup) {
            current.focusedChild
        } else {
            null
        }
    }
    return null
}
