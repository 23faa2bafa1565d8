/*
 * Contract for a job stored in a coroutine context under its companion Key. It covers running
 * state, cancellation, handling a cancelled child, waiting for completion, completion callbacks
 * and starting.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

/**
 * Job element of a coroutine context.
 */
interface ParentJob : CoroutineContext.Element {
    /**
     * Key for [ParentJob] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<ParentJob>

    val isRunning: Boolean

    fun cancel(cause: CancellationException? = null)

    @Suppress("DEPRECATION_ERROR")
    fun childCancelled(child: ParentJobAware): JobState

    suspend fun join()

    /**
     * By default the handler is registered for final completion, not cancelling, and may run at
     * once. The returned handle removes it.
     */
    fun invokeOnCompletion(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: (Throwable?) -> Unit): DisposableHandle

    fun checkEmpty(): CancellationException

    fun start(): Boolean
}
