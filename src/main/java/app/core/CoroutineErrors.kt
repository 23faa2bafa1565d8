/*
 * Sends an uncaught coroutine exception to the CoroutineExceptionHandler in the context. It falls
 * back to reportUncaughtException when no handler is installed or when the handler itself throws.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal fun handleUncaught(context: CoroutineContext, exception: Throwable) {
    try {
        val elementBefore = context[CoroutineExceptionHandler]
        if (elementBefore != null) return elementBefore.handleException(context, exception)
    } catch (t: Throwable) {
        // combineErrors merges the original exception and the handler's exception, so both are
        // reported.
        reportUncaughtException(context, combineErrors(exception, t))
        return
    }
    reportUncaughtException(context, exception)
}

internal fun combineErrors(originalException: Throwable, thrownException: Throwable): Throwable =
    if (originalException === thrownException) {
        originalException
    } else {
        RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
            addSuppressed(originalException)
        }
    }
