package app.core

import kotlin.BuilderInference
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs [block] as a builder coroutine in the caller's context.
 */
internal suspend fun <R> runBuilder(@BuilderInference block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = BuilderContinuation(uCont.context, uCont)
        // The lambda returns either the result or COROUTINE_SUSPENDED; uCont is not intercepted on
        // resume.
        startScopedOrReturn(coroutine, coroutine, block)
    }
