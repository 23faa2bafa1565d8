package app.core

import android.app.Activity
import android.app.Application

/**
 * The player side's view of the app: whether it is in view, and which activity is in front.
 * ActivityTracker feeds it from the activity lifecycle.
 */
class ActivityReporter private constructor() {
    @Volatile
    var visible = false
        private set

    @Volatile
    var resumed: Activity? = null
        private set

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun onResume(activity: Activity) {
        visible = true
        resumed = activity
    }

    fun onPause(activity: Activity) {
        if (resumed === activity) resumed = null
    }

    companion object {
        @Volatile
        private var instance: ActivityReporter? = null

        /** The one reporter of the process [app] runs in. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") app: Application): ActivityReporter =
            instance ?: synchronized(this) {
                instance ?: ActivityReporter().also { instance = it }
            }
    }
}
