package app.core

import android.util.Log
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
object ImageRequestLogger {

    fun e(tag: String, content: String) {
        // Every tag gets a prefix, for example "net" becomes "IMG_REQ_net".
        val tag = "IMG_REQ_$tag"
        // The sink methods return Unit, which is never null, so android Log is used only when no
        // sink is returned.
        getLogSink()?.error(
            tag, content
        ) ?: Log.e(tag, content)
    }

    fun i(tag: String, content: String) {
        val tag = "IMG_REQ_$tag"
        getLogSink()?.info(
            tag, content
        ) ?: Log.i(tag, content)
    }

    fun d(tag: String, content: String) {
        val tag = "IMG_REQ_$tag"
        getLogSink()?.debug(
            tag, content
        ) ?: Log.i(tag, content)
    }

    // Reads the image config, then always throws: no sink can be obtained here.
    fun getLogSink(): LogSink? {
        AppEnvironment.imageConfig
        throw NullPointerException()
    }

    interface LogSink {

        fun error(tag: String, content: String)
        fun info(tag: String, content: String)
        fun debug(tag: String, content: String)

    }
}
