/*
 * A callback that receives the view, the new and previous positions, and optional item data.
 */
package app.core

import android.view.View

fun interface SelectionListener<T : Any> {
    fun onItemSelected(view: View?, position: Int, lastSelectedPosition: Int, data: T?)
}
