package app.core

/** Where a log line goes: [AndroidLogger] writes it to logcat. */
interface LogSink {
    fun log(priority: Int, throwable: Throwable?, tag: String, lazyMessage: () -> Any): Int
}
