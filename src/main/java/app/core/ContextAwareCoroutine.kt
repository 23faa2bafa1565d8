/*
 * Wraps a continuation so that each resume runs with the thread-local elements of its coroutine
 * context installed on the current thread, and then undone. A context and value stored by
 * saveContext are restored at the start of the next resumeInContext. tryClearContext tells the
 * resuming code whether such a pair was still held, and drops it.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * The key is added to the context only when it is absent, so a context that already holds it is
 * passed on unchanged.
 */
class ContextAwareCoroutine<T> internal constructor(
    context: CoroutineContext,
    uCont: Continuation<T>
) : StackFrameContinuation<T>(
    if (context[ContextKey.key] == null) {
        context + ContextKey.key
    } else {
        context
    },
    uCont
) {

    // Set by saveContext and cleared by resumeInContext or tryClearContext; a null savedContext
    // means nothing is pending.
    private var savedContext: CoroutineContext? = null
    private var savedValue: Any? = null


    fun saveContext(ctx: CoroutineContext, oldValue: Any?) {
        savedContext = ctx
        savedValue = oldValue
    }

    override fun resumeInContext(state: Any?) {
        val oldCtx = savedContext
        // A pair left by saveContext is restored and cleared before the new context is installed,
        // so it is undone only once.
        if (oldCtx != null) {
            restoreThreadContext(oldCtx, savedValue)
            this.savedContext = null
            savedValue = null
        }

        val result = ResultUtils.recoverResult(state, uCont)
        val ctx = uCont.context
        val updated = updateThreadContext(ctx, null)
        val agg: ContextAwareCoroutine<*>? = if (updated !== NO_THREAD_ELEMENTS) {
            CoroutineUtils.updateThreadContext(uCont, ctx, updated)
        } else {
            null
        }

        try {
            uCont.resumeWith(result)
        } finally {
            // Restores here when no wrapper came back, or when tryClearContext finds and drops a
            // saved pair in that wrapper; otherwise this restore is skipped.
            if (agg == null || agg.tryClearContext()) {
                restoreThreadContext(ctx, updated)
            }
        }
    }

    // Returns false and changes nothing when no pair is held; otherwise clears both fields and
    // returns true.
    fun tryClearContext(): Boolean {
        if (savedContext == null) return false
        this.savedContext = null
        this.savedValue = null
        return true
    }
}
