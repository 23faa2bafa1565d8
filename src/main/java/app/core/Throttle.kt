/*
 * Rate gate: true means the last accepted call was less than the interval ago (150 ms when 0 is
 * passed); false accepts the call and records the time.
 */
package app.core

import android.os.SystemClock

object Throttle {
    var lastTime: Long = 0

    fun tryAcquire(minInterval: Int = 0): Boolean {
        val duration = if (minInterval == 0) 150 else minInterval
        if (SystemClock.elapsedRealtime() - lastTime < duration) {
            return true
        }
        lastTime = SystemClock.elapsedRealtime()
        return false
    }
}
