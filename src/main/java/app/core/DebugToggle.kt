/*
 * Static entry point that passes the enabled flag to the DebugSettings singleton.
 */
package app.core

object DebugToggle {
    @JvmStatic
    fun setEnabled(enabled:Boolean){
        DebugSettings.getInstance().setEnabled(enabled)
    }
}
