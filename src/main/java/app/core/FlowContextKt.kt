/*
 * Helpers that run flow collection in another coroutine context without dispatching: the thread
 * context elements are swapped in on the current thread for the call, and swapped back afterwards.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

// Runs the block in the caller's thread with the thread context of newContext installed.
suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(newContext),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val prev = updateThreadContext(newContext, countOrElement)

    try {
        // Starting the block uninterceptedly runs it at once on this thread; its result, or the
        // suspension marker, is returned straight to the caller.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(uCont, newContext))
    } finally {
        // Runs in finally, so the previous thread state comes back whether the block returns,
        // suspends or throws.
        restoreThreadContext(newContext, prev)
    }
}


fun <T> Collector<T>.undispatched(context: CoroutineContext): Collector<T> {
    // Collectors of these two types are returned as they are; any other collector is wrapped
    // together with the context.
    if (this is ChannelCollector || this is ShareableCollector<*>) {
        return this
    }
    return UndispatchedContextCollector(this, context)
}
