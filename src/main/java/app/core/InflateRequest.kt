/*
 * Carries one view-inflation request: a tag name, a context, optional attributes and parent, and a
 * fallback factory. JvmName gives Java callers accessors such as name().
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.View

data class InflateRequest(
    @get:JvmName("name")
    val name: String,
    @get:JvmName("context")
    val context: Context,
    @get:JvmName("attrs")
    val attrs: AttributeSet? = null,
    @get:JvmName("parent")
    val parent: View? = null,
    @get:JvmName("fallbackViewCreator")
    val fallbackViewCreator: ViewFactory
) {
    companion object
}
