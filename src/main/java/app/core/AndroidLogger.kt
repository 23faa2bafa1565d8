/*
 * Writes a lazily built message and the throwable's stack trace to the Android log, sending assert
 * priority through Log.wtf instead of Log.println.
 */
package app.core

import android.util.Log

class AndroidLogger :LogSink{
    override fun log(
        priority: Int,
        throwable: Throwable?,
        tag: String,
        lazyMessage: () -> Any
    ): Int {
        if (priority == Log.ASSERT) {
            return Log.wtf(tag, "${lazyMessage()}\n${Log.getStackTraceString(throwable)}")
        }
        return Log.println(priority, tag, "${lazyMessage()}\n${Log.getStackTraceString(throwable)}")
    }
}
