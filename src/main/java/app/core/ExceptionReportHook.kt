package app.core

import tv.danmaku.android.log.BLog

/** Called each time CrashReporter records a caught exception. */
object ExceptionReportHook {
    @JvmStatic
    fun onExceptionRecorded() {
        BLog.w("ExceptionReportHook", "a caught exception was recorded")
    }
}
