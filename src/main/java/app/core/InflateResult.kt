/*
 * Holds the outcome of one view inflation: the possibly null view, plus the name, context and
 * attributes that went with it.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.View

internal data class InflateResult(
    @get:JvmName("view") val view: View?,
    val name: String,
    val context: Context,
    val attrs: AttributeSet?
) {
    companion object
}
