/*
 * Throttles by one shared timestamp: a call within minInterval ms of the last allowed call returns
 * true, with 0 meaning 150 ms. Only calls that return false update the timestamp.
 */
package app.core

import android.os.SystemClock

object Throttle2 {
    private var lastCheckTime = 0L
    fun shouldThrottle(minInterval: Int = 0): Boolean {
        return if (SystemClock.elapsedRealtime() - lastCheckTime < if (minInterval == 0) 150 else minInterval) {
            true
        } else {
            lastCheckTime = SystemClock.elapsedRealtime()
            false
        }
    }
}
