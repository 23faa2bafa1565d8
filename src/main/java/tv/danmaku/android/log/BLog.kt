/*
 * Routes every call through one private log method to a single AndroidLogger sink. A null tag
 * becomes "BLog" and a null message becomes an empty string. The eager forms build their message
 * before the call, and the fmt forms run String.format first. The lambda forms hand the caller's
 * lambda to the sink without building the message.
 */
package tv.danmaku.android.log

import android.util.Log
import app.core.AndroidLogger

/**
 * The app's log facade. Every call goes to logcat through [AndroidLogger]; the `*fmt` calls format
 * their message with [String.format] first.
 */
object BLog {
    private const val DEFAULT_TAG = "BLog"
    private val sink = AndroidLogger()

    private fun log(priority: Int, tag: String?, throwable: Throwable?, message: Any?) {
        // The sink takes a lambda. For the eager forms the message already exists, so only the
        // null-to-"" step is deferred.
        sink.log(priority, throwable, tag ?: DEFAULT_TAG) { message ?: "" }
    }

    @JvmStatic
    fun v(tag: String?, message: String?) = log(Log.VERBOSE, tag, null, message)

    @JvmStatic
    fun d(tag: String?, message: String?) = log(Log.DEBUG, tag, null, message)

    @JvmStatic
    fun i(tag: String?, message: String?) = log(Log.INFO, tag, null, message)

    @JvmStatic
    fun w(tag: String?, message: String?) = log(Log.WARN, tag, null, message)

    @JvmStatic
    fun e(message: String?) = log(Log.ERROR, null, null, message)

    @JvmStatic
    fun e(tag: String?, message: String?) = log(Log.ERROR, tag, null, message)

    /**
     * With no separate message, the throwable's own message is logged and the throwable is passed
     * along. It becomes "" when that message or the throwable is null. For example, e("Net",
     * IOException("timeout")) logs "timeout" under tag "Net".
     */
    @JvmStatic
    fun e(tag: String?, throwable: Throwable?) = log(Log.ERROR, tag, throwable, throwable?.message)

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?, message: String?) = log(Log.ERROR, tag, throwable, message)

    /**
     * The format runs in the default locale before the sink sees it, and a format that does not
     * match its args throws here. For example, vfmt("Net", "%d ms", 42) logs "42 ms".
     */
    @JvmStatic
    fun vfmt(tag: String?, format: String, vararg args: Any?) = log(Log.VERBOSE, tag, null, format.format(*args))

    @JvmStatic
    fun dfmt(tag: String?, format: String, vararg args: Any?) = log(Log.DEBUG, tag, null, format.format(*args))

    @JvmStatic
    fun ifmt(tag: String?, format: String, vararg args: Any?) = log(Log.INFO, tag, null, format.format(*args))

    @JvmStatic
    fun efmt(tag: String?, format: String, vararg args: Any?) = log(Log.ERROR, tag, null, format.format(*args))

    /** Lazy forms: the message is built only when the sink writes it. */
    fun d(tag: String?, message: () -> Any?) {
        // The caller's lambda runs inside the sink's lambda, so a null result is turned into "" at
        // that point.
        sink.log(Log.DEBUG, null, tag ?: DEFAULT_TAG) { message() ?: "" }
    }

    fun i(tag: String?, message: () -> Any?) {
        sink.log(Log.INFO, null, tag ?: DEFAULT_TAG) { message() ?: "" }
    }

    fun e(tag: String?, throwable: Throwable?, message: () -> Any?) {
        sink.log(Log.ERROR, throwable, tag ?: DEFAULT_TAG) { message() ?: "" }
    }
}
