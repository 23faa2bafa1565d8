package app.core

/** Whether the app's debug output (debug logs and reports) is on. */
class DebugSettings private constructor() {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    companion object {
        private val instance = DebugSettings()

        @JvmStatic
        fun getInstance(): DebugSettings = instance
    }
}
