/*
 * Gives access to the display metrics of the system-wide Resources instance.
 */
package app.core

import android.content.res.Resources
import android.util.DisplayMetrics

internal object DisplayMetricsHelper {

    fun getSystemDisplayMetrics(): DisplayMetrics {
        return Resources.getSystem().displayMetrics
    }
}
