/*
 * A scoped coroutine that completes by resuming the caller's continuation with the recovered
 * result. It reports that caller as its caller frame for stack traces. resumeState resumes the
 * continuation directly, while dispatchResume goes through the intercepted continuation with a
 * cancellable resume.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

open class StackFrameContinuation<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, initParentJob = true, active = true), CoroutineStackFrame {
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null
    final override val isScopedCoroutine: Boolean get() = true

    override fun resumeState(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    override fun dispatchResume(state: Any?) {
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }

    fun getParentJob(): CoroutineJob? {
        val childHandle = parentHandle
        // Returns null when no parent handle has been set.
        return childHandle?.parent
    }
}
