/*
 * Extends Continuation with a hook for cancellation handlers and with resume methods that take an
 * idempotent marker or a token, optionally paired with a handler that receives a Throwable.
 */
package app.core

import kotlin.coroutines.Continuation

/**
 * Continuation that supports token-based resumption and cancellation handlers.
 */
public interface CancellableContinuation<in T> : Continuation<T> {

    public fun invokeOnCancellation(handler: (Throwable) -> Unit)

    public fun tryResume(value: T, idempotent: Any?): Any?

    public fun tryResumeWithCancellation(value: T, idempotent: Any?, handler: ((Throwable) -> Unit)?):  Any?

    public fun completeResumeWith(value: T, handler: ((Throwable) -> Unit)?)

    public fun resumeWithToken(token: Any)
}
