/*
 * Routes image request log lines, with tags prefixed "IMG_REQ_", to the log sink from the image
 * config when one is set, and to Android logcat otherwise. LogSink is the interface such a sink
 * implements.
 */
package app.core

import android.util.Log
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
object ImageRequestLogger {

    fun logError(tag: String, content: String) {
        val tag = "IMG_REQ_$tag"
        // The sink calls return Unit, never null, so the elvis fallback to Log runs only when
        // there is no sink.
        getLogSink()?.error(
            tag, content
        ) ?: Log.e(tag, content)
    }

    fun logInfo(tag: String, content: String) {
        val tag = "IMG_REQ_$tag"
        getLogSink()?.info(
            tag, content
        ) ?: Log.i(tag, content)
    }

    fun logDebug(tag: String, content: String) {
        val tag = "IMG_REQ_$tag"
        getLogSink()?.debug(
            tag, content
        ) ?: Log.d(tag, content)
    }

    // The sink given with the image config; null (no config, or none set) logs to logcat.
    fun getLogSink(): LogSink? {
        return AppEnvironment.imageConfig?.logSink
    }

    interface LogSink {

        fun error(tag: String, content: String)
        fun info(tag: String, content: String)
        fun debug(tag: String, content: String)

    }
}
