package app.core

import android.app.Activity

/** Whether an activity can still be worked on. */
object ActivityStateChecker {
    /** True when there is no activity, or it is finishing or destroyed. */
    @JvmStatic
    fun isInvalid(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
