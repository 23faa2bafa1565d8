package app.core

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/**
 * Handlers by thread index: 0 is the main thread; every other index is a background thread of its
 * own, started on first use.
 */
object HandlerThreads {
    private val handlers = ConcurrentHashMap<Int, Handler>()

    /** Whether the caller runs on the main thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun getHandler(index: Int): Handler = handlers.computeIfAbsent(index) {
        if (index == 0) Handler(Looper.getMainLooper())
        else Handler(HandlerThread("thread-$index").apply { start() }.looper)
    }
}
