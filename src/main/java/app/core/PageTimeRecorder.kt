/*
 * Records start and end times per TimeRecorderNode for one page using SystemClock.elapsedRealtime;
 * the page's own startTime is taken at construction.
 */
package app.core

import android.os.SystemClock

import com.priletix.pvtracker.timeconsumer.TimeRecorderNode

import tv.danmaku.android.log.BLog

class PageTimeRecorder(val pageName: String) {
    private val nodes = mutableMapOf<TimeRecorderNode, TimeRecorder>()
    var startTime: Long = 0

    init {
        BLog.d("PageTimeConsumer", "$pageName ---> record init")
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * True once both nodes have been started, even if neither has ended.
     */
    fun isComplete(): Boolean {
        return nodes.contains(TimeRecorderNode.REQUEST_URI_TIME) && nodes.contains(TimeRecorderNode.PAGE_SHOW_TIME)
    }

    fun startRecord(node: TimeRecorderNode) {
        // Only the first start per node counts; a repeat keeps the earlier time.
        if (!nodes.contains(node)) {
            val recorder = TimeRecorder(node)
            recorder.startTime = SystemClock.elapsedRealtime()
            nodes[node] = recorder
            BLog.d("PageTimeConsumer", "$pageName startRecord ---> $node")
        }
    }

    fun endRecord(node: TimeRecorderNode) {
        if (nodes.contains(node)) {
            nodes[node]?.let {
                // Only the first end counts, and ending a node that was never started does
                // nothing.
                if (it.endTime > 0) return
                it.endTime = SystemClock.elapsedRealtime()
            }
            BLog.d("PageTimeConsumer", "$pageName endRecord ---> $node")
        }
    }

    fun getRecords(): Map<TimeRecorderNode, TimeRecorder> {
        // Returns the live map, so callers also see later records.
        return nodes
    }

}
