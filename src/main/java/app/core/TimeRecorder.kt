/*
 * Stores start and end timestamps for a node; the duration is end minus start.
 */
package app.core

import com.priletix.pvtracker.timeconsumer.TimeRecorderNode

/**
 * 时间点记录
 */
class TimeRecorder(
    val node: TimeRecorderNode
) {

    var startTime = 0L
    var endTime = 0L

    fun getDuration() = endTime - startTime

    /**
     * True only when startTime is at least 1 and not after endTime, so an unset start of 0 fails.
     */
    fun isInRange(): Boolean = (startTime in 1..endTime)
}
