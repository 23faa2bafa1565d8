/*
 * Route log messages are built lazily by a lambda; the default logger writes them to Logcat at
 * debug level under the tag BLRouter.
 */
package app.core

import android.util.Log

fun interface RouteLogger {

    fun log(msg: () -> Any?)

    companion object {
        val DEFAULT: RouteLogger = LogcatLogger
    }

    object LogcatLogger : RouteLogger {
        override fun log(msg: () -> Any?) {
            Log.d("BLRouter", msg().toString())
        }
    }
}
