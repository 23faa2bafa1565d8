@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs this coroutine in the current thread, within the context of [completion], until its
 * first suspension, and resumes [completion] with the result or the thrown exception.
 */
@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    // probeCoroutineCreated may wrap completion for debug probes, so results must go through the
    // returned continuation.
    val continuation = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Thread context elements are installed only around the synchronous run up to the first
        // suspension, and restored even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (Continuation<T>) -> Any?).invoke(continuation)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the continuation, never to the
        // caller.
        continuation.resumeWith(Result.failure(e))
        return
    }
    // After a suspension the coroutine resumes the continuation itself later; only an immediate
    // result is delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        continuation.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs this coroutine with [receiver] in the current thread, within the context of
 * [completion], until its first suspension, and resumes [completion] with the result
 * or the thrown exception.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    val continuation = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Same steps as the version without a receiver, with receiver passed as the first
        // argument.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (R, Continuation<T>) -> Any?).invoke(receiver, continuation)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        continuation.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        continuation.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] with [receiver] directly in this continuation and returns its result,
 * or [COROUTINE_SUSPENDED] if it has not completed yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> StackFrameContinuation<T>.executeInScope(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, this)
    } catch (e: Throwable) {
        // Exceptions are wrapped so tryComplete treats a failure like any other final value.
        ExceptionalResult(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = tryComplete(result)
    // WAITING from tryComplete is reported to the caller as a suspension.
    if (state === CoroutineSentinel.WAITING) return COROUTINE_SUSPENDED
    // A failed final state is rethrown instead of returned.
    if (state is ExceptionalResult) throw state.cause
    return CoroutineSentinel.unbox(state)
}
