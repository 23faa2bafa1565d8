package app.core

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs [block] in a scope bound to the caller's continuation and returns its result.
 */
suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R {
    // Any result other than the suspended marker goes straight back to the caller.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val wrapper = StackFrameContinuation(uCont.context, uCont)
        wrapper.executeInScope(wrapper, block)
    }
}
