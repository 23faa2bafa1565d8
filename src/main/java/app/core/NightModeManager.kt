package app.core

import java.util.concurrent.CopyOnWriteArraySet

/** Keeps the views and dialogs that follow the app's night mode while they are shown. */
class NightModeManager private constructor() {

    /** A party that follows the night mode. */
    interface NightModeListener

    private val listeners = CopyOnWriteArraySet<NightModeListener>()

    fun addListener(listener: NightModeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NightModeListener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = NightModeManager()

        @JvmStatic
        fun getInstance(): NightModeManager = instance
    }
}
