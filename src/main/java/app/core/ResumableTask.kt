/*
 * Runs a suspended coroutine's continuation as a scheduled task. run installs the continuation's
 * thread context, takes the stored state once, and resumes with the result, the exception or a
 * cancellation. Subclasses supply takeState and a continuation that must be a
 * DispatchingContinuation. getExceptionOrNull and getSuccessfulResult decode the taken state. Any
 * throwable escaping this machinery, or thrown while resetting the task context, is wrapped and
 * reported through CoroutineErrors instead of being rethrown.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

abstract class ResumableTask<T>(
    @JvmField public var resumeMode: Int
) : DelayedTask() {

    public abstract val continuation: Continuation<T>

    public abstract fun takeState(): Any?

    open public fun onCancelled(takenState: Any?, cause: Throwable) {}

    @SuppressWarnings("TooGenericExceptionCaught")
    final override fun run() {
        val taskContext = this.taskContext
        try {
            // A continuation of any other type makes this cast throw, which the outer catch
            // reports as a fatal error.
            val delegate = continuation as DispatchingContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            // updateThreadContext returns the previous thread-local values, which
            // restoreThreadContext needs in the finally block to put them back.
            val oldValue = updateThreadContext(context, delegate.state)
            // An undispatched completion decides itself whether the thread context is restored here
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                // takeState is called exactly once per run; the returned state is either the value
                // or, when CompletedExceptionally, carries the failure.
                val state = takeState()
                val exception = getExceptionOrNull(state)
                // The job is looked up only for successful states in a cancellable resume mode; an
                // exceptional state resumes with its own exception even if the job is cancelled.
                val job = if (exception == null && isCancellableMode(resumeMode)) {
                    continuation.context[Job]
                } else {
                    null
                }
                // Example: in a cancellable mode, if the job was cancelled before run, onCancelled
                // sees the discarded state and the caller resumes with the job's cancellation
                // exception instead of the value.
                if (job != null && !job.isActive) {
                    val cause = job.cancellationException
                    onCancelled(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The context is restored unless an undispatched completion exists and its
                // clearThreadContext returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            handleFatalException(e, runCatching { taskContext.reset() }.exceptionOrNull())
            return
        }
        // The success path also goes through handleFatalException, so a failure in
        // taskContext.reset is still reported; with both arguments null it returns at once.
        handleFatalException(null, runCatching { taskContext.reset() }.exceptionOrNull())
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    open fun getExceptionOrNull(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both steps fail, the reset failure is attached as suppressed to the main exception
        // so neither is lost.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // At least one argument is non-null here, so the cause!! below cannot fail.
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        CoroutineErrors.handleUncaught(continuation.context, reason)
    }
}
