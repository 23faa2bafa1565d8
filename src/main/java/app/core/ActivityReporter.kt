package app.core

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import com.priletix.framework.neuron.api.Neurons

/**
 * Reports each activity's time in front as a page view through Neurons: from its resume to its
 * pause, with the page shown before it. After the app has been out of view ([setVisible] false)
 * the next view has no page before it and load type [LOAD_FROM_BACKGROUND].
 */
class ActivityReporter private constructor() {
    private var visible = true
    private var fromBackground = false
    private var pageFrom = ""

    private var current: Activity? = null
    private var currentLoadType = LOAD_NORMAL
    private var start = 0L
    private var startElapsed = 0L

    @Synchronized
    fun setVisible(visible: Boolean) {
        if (this.visible && !visible) {
            fromBackground = true
            pageFrom = ""
        }
        this.visible = visible
    }

    @Synchronized
    fun onResume(activity: Activity) {
        visible = true
        currentLoadType = if (fromBackground) LOAD_FROM_BACKGROUND else LOAD_NORMAL
        fromBackground = false
        current = activity
        start = System.currentTimeMillis()
        startElapsed = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun onPause(activity: Activity) {
        if (activity !== current) return
        current = null
        val eventId = pageEventId(activity)
        val duration = SystemClock.elapsedRealtime() - startElapsed
        Neurons.reportPageView(
            false, eventId, pageFrom, currentLoadType, duration,
            Neurons.createExtraMap("activity" to activity.javaClass.name),
            start, start + duration
        )
        pageFrom = eventId
    }

    companion object {
        const val LOAD_NORMAL = 0
        const val LOAD_FROM_BACKGROUND = 1

        @Volatile
        private var instance: ActivityReporter? = null

        /** The one reporter of the process [app] runs in. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") app: Application): ActivityReporter =
            instance ?: synchronized(this) {
                instance ?: ActivityReporter().also { instance = it }
            }

        /** "bstar-tv.bangumi-detail.0.0.pv" for BangumiDetailActivity. */
        private fun pageEventId(activity: Activity): String {
            val name = activity.javaClass.simpleName.removeSuffix("Activity").ifEmpty { "activity" }
            val page = name.replace(Regex("([a-z0-9])([A-Z])"), "$1-$2").lowercase()
            return "bstar-tv.$page.0.0.pv"
        }
    }
}
