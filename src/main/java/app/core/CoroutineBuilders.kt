/*
 * Coroutine builders: launch starts a job in the scope's context, and withContext runs a block
 * under the caller's context merged with the given one. withContext compares the merged context
 * with the caller's to choose a path. If nothing changed, the block runs in the caller's frame. If
 * only non-interceptor elements changed, it runs undispatched with thread context installed. If
 * the interceptor differs, it is launched elsewhere and the caller suspends until the result
 * arrives.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.internal.ThreadContextKt

object CoroutineBuilders {
    fun CoroutineScope.launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val newContext = withDefaultContext(context)
        // A lazy start keeps the block so it can run later; otherwise the coroutine receives the
        // block through start.
        val coroutine = if (start.isLazy)
            LazyStandaloneCoroutine(newContext, block) else
            StandaloneCoroutine(newContext, true)
        coroutine.start(start, coroutine, block)
        return coroutine
    }

    suspend fun <T> withContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): T = suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        val newContext = oldContext + context
        // Throws before any work if the merged context's job is already cancelled.
        newContext.ensureActive()
        if (newContext === oldContext) {
            val coroutine = StackFrameContinuation(newContext, uCont)
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = ContextAwareCoroutine(newContext, uCont)
            val oldValue = ThreadContextKt.c(newContext, null)
            // The finally pairs the call after the block with the one before it, even when the
            // block throws.
            try {
                coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                ThreadContextKt.a(newContext, oldValue)
            }
        } else {
            val coroutine = BlockingCoroutine<T>(newContext, uCont)
            launchCoroutine(block, coroutine, coroutine)
            coroutine.getResult()
        }
    }
}
