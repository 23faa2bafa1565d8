package app.core

import androidx.core.os.TraceCompat
import android.os.SystemClock
import tv.danmaku.android.log.BLog

/** Times one stretch of the app's start, as a system trace section and a log line. */
object StartupTrace {
    private const val SECTION = "StartupTrace"
    private var beginAt = 0L

    @JvmStatic
    fun begin() {
        beginAt = SystemClock.elapsedRealtime()
        TraceCompat.beginSection(SECTION)
    }

    @JvmStatic
    fun end() {
        TraceCompat.endSection()
        BLog.i(SECTION, "took ${SystemClock.elapsedRealtime() - beginAt} ms")
    }
}
