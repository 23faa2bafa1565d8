/*
 * Extension functions that decide how a ResumableTask resumes its continuation: through the
 * continuation's dispatcher, inline on this thread's unconfined event loop, or directly on the
 * caller's thread. Mode 4 means undispatched, modes 1 and 2 count as cancellable, and 2 also
 * counts as reusable.
 */
package app.core

import kotlin.coroutines.Continuation

import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Dispatches only when mode is not 4, the continuation is a DispatchingContinuation, and mode and
 * resumeMode agree on cancellability. For example, mode 1 with resumeMode 2 is cancellable on both
 * sides, so it dispatches; any other case resumes in place.
 */
internal fun <T> ResumableTask<T>.resumeCancellable(mode: Int) {
    val delegate = continuation
    // mode 4: resume in place without going through the dispatcher
    val undispatched = mode == 4
    if (!undispatched && delegate is DispatchingContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher declines, the task still runs, but on the current thread's event
        // loop.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined()
        }
    } else {
        resumeUndispatched(delegate, undispatched)
    }
}

/**
 * Reads the state once and turns it into a Result: a failure if getExceptionOrNull finds an
 * exception, otherwise a success with getResult. When undispatched is true, delegate must be a
 * DispatchingContinuation or the cast throws.
 */
internal fun <T> ResumableTask<T>.resumeUndispatched(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionOrNull(state)
    val result =
        if (exception != null) Result.failure(exception) else Result.success(getResult(state))

    when {
        undispatched -> {
            val da = delegate as DispatchingContinuation<*>
            val dc: Continuation<T> = da.continuation as Continuation<T>
            val countOrElement = da.countOrElement
            val context = dc.context
            // NO_THREAD_ELEMENTS means no thread-context elements were installed, so no completion
            // tracker is created.
            val oldValue = updateThreadContext(context, countOrElement)
            val jobTracker = if (oldValue !== NO_THREAD_ELEMENTS) {
                CoroutineUtils.undispatchedCompletion(dc, context, oldValue)
            } else {
                null
            }
            try {
                dc.resumeWith(result)
            } finally {
                // The old context is restored unless a tracker exists and its tryClearContext
                // returns false.
                if (jobTracker == null || jobTracker.tryClearContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        }
        else -> delegate.resumeWith(result)
    }
}

internal val Int.isReusableMode: Boolean
    get() = this == 2

internal val Int.isCancellableMode: Boolean
    get() = this == 1 || this == 2

internal fun ResumableTask<*>.executeUnconfined() {
    val eventLoop = EventLoopHolder.current()
    if (eventLoop.isUnconfinedActive()) {
        // Unconfined loop is active: enqueue the task
        eventLoop.enqueueTask(this)
    } else {
        // Not active: run the event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        // The use count raised just before is lowered in finally whether the drain finishes or
        // throws. Any throwable goes to handleFatalException with a null second argument.
        try {
            resumeUndispatched(continuation, undispatched = true)
            while (eventLoop.runNextTask()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
