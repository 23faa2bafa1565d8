/*
 * Keeps per-page timing state in one process-wide instance: a PageTimeRecorder per page instance,
 * keyed by its hash code, and a FirebasePageTrace per page name. markNodeStart and recordNodeTime
 * start and end the same node on both, and flushRecord removes the page's recorder and, if it is
 * complete, reports each in-range duration through Neurons.trackT. Only pages implementing
 * PageNameProvider2 are tracked; anything else, null included, is ignored. The maps are plain
 * mutable maps without locking.
 */
package com.priletix.pvtracker.timeconsumer

import app.core.FirebasePageTrace
import app.core.PageNameProvider2
import app.core.PageTimeLifecycleCallbacks
import app.core.PageTimeRecorder
import com.priletix.framework.neuron.api.Neurons
import tv.danmaku.android.log.BLog

class PageTimeConsumer {
    /**
     * Keyed by the page's hashCode as a string, so two pages with equal hash codes share one
     * recorder.
     */
    private val pageRecords = mutableMapOf<String, PageTimeRecorder>()
    /**
     * One trace per page name, so instances of the same page share it.
     */
    private val pageTraces = mutableMapOf<FirebasePageName, FirebasePageTrace>()
    private var config = PageTimeLifecycleCallbacks()

    fun onPageCreated(page: Any?) {
        if (page is PageNameProvider2) {
            val name = page.getPageName()
            // Creating a page always replaces the trace for its name, while an existing recorder
            // for the same id is kept.
            pageTraces[name] = FirebasePageTrace(name)
            val id = page.hashCode().toString()
            if (pageRecords[id] == null) {
                pageRecords[id] = PageTimeRecorder(page::class.java.simpleName)
            }
        }
    }

    fun recordNodeTime(page: Any?, node: TimeRecorderNode) {
        if (page is PageNameProvider2) {
            val id = page.hashCode().toString()
            // Missing recorder or trace makes the matching half a no-op.
            pageRecords[id]?.endRecord(node)
            pageTraces[page.getPageName()]?.stopTrace(node.reportName)
        }
    }

    fun onPageDestroyed(page: Any?) {
        if (page is PageNameProvider2) {
            pageTraces.remove(page.getPageName())
        }
    }

    fun flushRecord(page: Any?) {
        if (page !is PageNameProvider2) {
            return
        }
        val id = page.hashCode().toString()
        pageRecords.remove(id)?.run {
            // An incomplete record is dropped without reporting, since remove already took it out.
            if (isComplete()) {
                // Durations are written under each node's reportName, replacing any value already
                // under that key.
                val extras = page.getExtras() ?: HashMap()
                val tag = LOG_TAG
                BLog.d(tag, "${page::class.java.simpleName} ---> record end")
                getRecords().forEach { (node, realTimeRecorder) ->
                    if (realTimeRecorder.isInRange()) {
                        extras[realTimeRecorder.node.reportName] = realTimeRecorder.getDuration().toString()
                    } else {
                        BLog.d(tag, "${realTimeRecorder.node.reportName} is invalid")
                    }
                }
                BLog.d(tag, extras.toString())
                Neurons.trackT(true, "bstar.page.performance.trace", extras) { true }
            }
        }
    }

    fun markNodeStart(page: Any?, node: TimeRecorderNode) {
        if (page !is PageNameProvider2) {
            return
        }
        val id = page.hashCode().toString()
        // A page never passed to onPageCreated has no recorder, so only its trace starts.
        pageRecords[id]?.startRecord(node)
        var key = page.getPageName()
        // Unlike onPageCreated, this keeps an existing trace and creates one only when the name
        // has none, e.g. after onPageDestroyed removed it.
        if (pageTraces[key] == null) {
            pageTraces[key] = FirebasePageTrace(key)
        }
        pageTraces[key]?.startTrace(node.reportName)
    }

    companion object {
        const val LOG_TAG = "PageTimeConsumer"

        @Volatile
        private var instance: PageTimeConsumer? = null

        @JvmStatic
        fun getInstance(): PageTimeConsumer {
            // Double-checked locking: @Volatile makes the instance written inside the lock visible
            // to threads that skip the lock.
            if (instance == null) {
                synchronized(PageTimeConsumer::class.java) {
                    if (instance == null) {
                        instance = PageTimeConsumer()
                    }
                }
            }
            return instance!!
        }
    }
}
