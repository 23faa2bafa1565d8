/*
 * Shows a toast with the given text, and does nothing when the context is null.
 */
package app.core

import android.content.Context

object ToastHelper {
    fun showToast(context: Context?, content: String) {
        if (context != null) {
            ToastBuilder(context)
                .setText(content)
                .show()
        }
    }
}
