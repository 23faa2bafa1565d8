/*
 * Times each activity through the PageTimeConsumer singleton. Creation registers the page and
 * starts the resume and show timers, resume records the resume time, and destruction flushes the
 * records and drops the page. For fragment activities it also hooks a fragment lifecycle callback
 * into the fragment manager.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.priletix.pvtracker.timeconsumer.InnerFragmentLifeCycleCallback
import com.priletix.pvtracker.timeconsumer.PageTimeConsumer
import com.priletix.pvtracker.timeconsumer.TimeRecorderNode

class PageTimeLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var fragmentCallback: InnerFragmentLifeCycleCallback? = null
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is FragmentActivity) {
            // The field holds only the latest callback: each fragment activity creation replaces
            // it, and destruction unregisters whatever it holds at that moment.
            this.fragmentCallback = InnerFragmentLifeCycleCallback()
            // Passing true registers the callback for child fragment managers as well, per the
            // AndroidX fragment API.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentCallback!!,
                true
            )
        }
        PageTimeConsumer.getInstance().onPageCreated(activity)
        PageTimeConsumer.getInstance().markNodeStart(
            activity,
            TimeRecorderNode.PAGE_RESUME_TIME
        )
        PageTimeConsumer.getInstance().markNodeStart(activity, TimeRecorderNode.PAGE_SHOW_TIME)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentActivity) {
            // If no callback was ever made, a fragment activity returns here and skips the flush
            // and destroy calls below.
            if (this.fragmentCallback == null) {
                return
            }
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                fragmentCallback!!
            )
        }
        PageTimeConsumer.getInstance().flushRecord(activity)
        PageTimeConsumer.getInstance().onPageDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Records against the PAGE_RESUME_TIME node started in onActivityCreated; PAGE_SHOW_TIME is
     * started there but not recorded here.
     */
    override fun onActivityResumed(activity: Activity) {
        PageTimeConsumer.getInstance()
            .recordNodeTime(activity, TimeRecorderNode.PAGE_RESUME_TIME)
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
