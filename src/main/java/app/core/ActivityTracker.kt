/*
 * Forwards each activity's lifecycle events from the foreground callback to a page-time tracker
 * and reacts to app-level visibility and foreground changes. Create, start, resume, pause, stop
 * and destroy all go to the tracker. Only resume and pause also go to the activity reporter, which
 * is told it is not visible when the app leaves view.
 */
package app.core

import android.app.Activity
import android.app.Application
import com.priletix.framework.base.BiliContext

class ActivityTracker(application: Application) : BiliContext.ForegroundCallback() {
    private val mPlayerReporter = ActivityReporter.getInstance(application)
    private val mLifecycleTracker = PageTimeLifecycleCallbacks()

    /**
     * Rises on each start and falls on each stop, so it holds how many activities are between
     * start and stop.
     */
    private var mActivityStartedCount = 0
    private var init = false

    override fun onForegroundEntered() {
        if (!init) {
            init = true
        }
    }

    override fun onVisibleExited() {
        mPlayerReporter.setVisible(false)
    }

    override fun onForegroundExited() {
        EnvironmentManager.getInstance().markFirstStart()
    }

    override fun onCreated(activity: Activity) {
        // This callback gives no saved-state bundle, so null is passed.
        mLifecycleTracker.onActivityCreated(activity, null)
    }

    override fun onStarted(activity: Activity) {
        mLifecycleTracker.onActivityStarted(activity)
        mActivityStartedCount++
    }

    override fun onResumed(activity: Activity) {
        mLifecycleTracker.onActivityResumed(activity)
        mPlayerReporter.onResume(activity)
    }

    override fun onPaused(activity: Activity) {
        mLifecycleTracker.onActivityPaused(activity)
        mPlayerReporter.onPause(activity)
    }

    override fun onStopped(activity: Activity) {
        mActivityStartedCount--
        mLifecycleTracker.onActivityStopped(activity)
    }

    override fun onDestroyed(activity: Activity) {
        mLifecycleTracker.onActivityDestroyed(activity)
    }
}
