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

    /** Runs [runnable] on thread [index] later. */
    @JvmStatic
    fun post(index: Int, runnable: Runnable) {
        getHandler(index).post(runnable)
    }

    @JvmStatic
    fun postDelayed(index: Int, runnable: Runnable, delayMs: Long) {
        getHandler(index).postDelayed(runnable, delayMs)
    }

    /** Drops [runnable] if it is still queued on thread [index]. */
    @JvmStatic
    fun remove(index: Int, runnable: Runnable) {
        getHandler(index).removeCallbacks(runnable)
    }

    @JvmStatic
    fun removeCallbacks(index: Int, runnable: Runnable) = remove(index, runnable)

    /** Runs [action] now when on the main thread, else posts it there. */
    @JvmStatic
    fun postOrRun(action: () -> Unit) {
        if (isMainThread()) action() else getHandler(0).post(action)
    }

    /** Runs [action] on the main thread and waits for it to finish. */
    @JvmStatic
    fun runOnMainBlocking(action: () -> Unit) = app.core.runOnMainBlocking(action)
}

/** The handler of thread index [this] (0 = main); see [HandlerThreads]. */
fun Int.createMainHandler(): Handler = HandlerThreads.getHandler(this)

/** Runs [action] on thread [index] (0 = main), after what is already queued there; see [HandlerThreads]. */
fun postDelayed(index: Int, action: () -> Unit) = HandlerThreads.post(index, Runnable(action))

/** The same as [postDelayed]: [action] runs later on thread [index]. */
fun runDelayed(index: Int, action: () -> Unit) = postDelayed(index, action)
