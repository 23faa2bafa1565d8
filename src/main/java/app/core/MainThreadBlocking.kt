package app.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

/**
 * Runs [block] on the main thread and returns its result: at once when called there, otherwise
 * posted and waited for. What [block] throws is thrown to the caller.
 */
fun <T> runOnMainBlocking(block: () -> T): T {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        return block()
    }
    val task = FutureTask(block)
    Handler(Looper.getMainLooper()).post(task)
    return try {
        task.get()
    } catch (e: java.util.concurrent.ExecutionException) {
        throw e.cause ?: e
    }
}
