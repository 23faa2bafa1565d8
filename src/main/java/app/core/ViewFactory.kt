/*
 * Hook that creates a view from a tag name and attributes under an optional parent, and may return
 * null when it creates none.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface ViewFactory {

    fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?
    ): View?
}
