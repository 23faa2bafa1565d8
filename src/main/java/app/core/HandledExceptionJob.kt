/*
 * A coroutine job whose uncaught exceptions are passed to CoroutineErrors.handleUncaught together
 * with the job's context. It always reports them as handled.
 */
package app.core

import kotlin.coroutines.CoroutineContext

open class HandledExceptionJob(
        parentContext: CoroutineContext,
        active: Boolean) : AbstractCoroutine<Unit>(parentContext, true, active) {

    override fun handleException(exception: Throwable): Boolean {
        CoroutineErrors.handleUncaught(context, exception)
        return true
    }
}
