/*
 * Resumes a continuation with a result, either through its dispatcher or inline on the current
 * thread's event loop, and declares two Symbol markers. For a DispatchedContinuation the result is
 * first turned into a state. If the dispatcher needs a dispatch, or an unconfined loop is already
 * active, that state is stored and the continuation is queued. Otherwise it runs at once while the
 * loop's use count is raised. Any other continuation is resumed plainly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

val UNDEFINED = Symbol("UNDEFINED")
@JvmField
val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) : Unit = when (this) {
    is DispatchedContinuation -> {
        val state = ResultUtils.toState(result, onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            // The state and mode are stored before handing off, so the queued task finds them when
            // it runs.
            pendingState = state
            resumeMode = 1
            dispatcher.dispatch(context, this as DispatchedContinuation)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedActive()) {
                pendingState = state
                resumeMode = 1
                eventLoop.enqueueTask(this as DispatchedContinuation)
            } else {
                // Marks the loop busy while the continuation runs inline. The count is lowered
                // after the queue drains, or just before a rethrow from the fatal handler.
                eventLoop.incrementUseCount(true)
                try  {
                    var handled = false
                    val job = context[Job.Key]
                    // If the job is no longer active, the pending state is cancelled and the
                    // continuation resumes with the job's cancellation exception instead of the
                    // given result.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                        handled = true
                    }
                    if (!handled) {
                        val contArg = continuation
                        val value = countOrElement
                        val context = contArg.context
                        // Installs the continuation's thread-context elements for the call. The
                        // old value is restored in finally when no context object was returned, or
                        // when tryClearContext returns true.
                        val oldValue = updateThreadContext(context, value)
                        val currentContext = if (oldValue !== NO_THREAD_ELEMENTS) {
                            CoroutineUtils.updateThreadContext(contArg, context, oldValue)
                        } else {
                            null
                        }
                        try  {
                            contArg.resumeWith(result)
                        } finally {
                            if (currentContext == null || currentContext.tryClearContext()) {
                                restoreThreadContext(context, oldValue)
                            }
                        }
                    }
                    // Runs every task queued on this loop, including any queued during the inline
                    // resume, before the use count drops.
                    while (eventLoop.runNextTask()) {
                    }
                } catch (e: Throwable) {
                    try {
                        handleFatalException(e, null)
                    } catch (t2: Throwable) {
                        eventLoop.decrementUseCount(true)
                        throw t2
                    }
                }

                eventLoop.decrementUseCount(true)
            }
        }
    }
    else -> resumeWith(result)
}
