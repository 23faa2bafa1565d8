/*
 * Starts crash reporting with the context and unconditionally enables the debug toggle.
 */
package app.core

import android.content.Context
import kotlin.jvm.JvmStatic

object AppInit {
    @JvmStatic
    fun init(context: Context) {
        CrashReporter.init(context)
        DebugToggle.setEnabled(true)
    }
}
