/*
 * Feeds fragment lifecycle events into the PageTimeConsumer singleton to time page loading.
 * Creation registers the page and starts the resume and show timers, resume ends the resume timer,
 * pause reports and drops the page's record, and destroy removes its trace; stop only logs.
 * Fragments that don't implement PageNameProvider2 still pass through but are ignored by
 * PageTimeConsumer.
 */
package com.priletix.pvtracker.timeconsumer

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.PageNameProvider2
import tv.danmaku.android.log.BLog

class InnerFragmentLifeCycleCallback : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
    ) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        // onPageCreated must run before markNodeStart, since only then does the page have a
        // recorder for the timers to start on.
        PageTimeConsumer.getInstance().onPageCreated(f)
        PageTimeConsumer.getInstance().markNodeStart(f, TimeRecorderNode.PAGE_RESUME_TIME)
        PageTimeConsumer.getInstance().markNodeStart(f, TimeRecorderNode.PAGE_SHOW_TIME)
    }



    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        PageTimeConsumer.getInstance().onPageDestroyed(f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        if (f is PageNameProvider2) {
            BLog.d(PageTimeConsumer.LOG_TAG, "${f::class.java.simpleName} ---> onFragmentPaused")
        }
        // Because the record is removed here, a resume after this pause finds no recorder and only
        // stops the trace; timing resumes only when the fragment is created again.
        PageTimeConsumer.getInstance().flushRecord(f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        PageTimeConsumer.getInstance().recordNodeTime(f, TimeRecorderNode.PAGE_RESUME_TIME)
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        if (f is PageNameProvider2) {
            BLog.d(PageTimeConsumer.LOG_TAG, "${f::class.java.simpleName} ---> onFragmentStopped")
        }
    }
}
