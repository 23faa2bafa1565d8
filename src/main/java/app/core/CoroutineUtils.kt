/*
 * Holds coroutine helpers that pick the default dispatcher from a system property, merge a scope's
 * context with an added one, and walk stack frames to find an undispatched caller.
 * updateThreadContext searches only when the context carries UndispatchedMarker. It then saves the
 * context and the old value on the coroutine it finds.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.CoroutineDispatcher

// An unset, empty or "on" property enables the scheduler, "off" disables it, anything else is rejected.
@JvmField
val schedulerEnabled: Boolean = when (val value = SystemProps.getProperty("kotlinx.coroutines.scheduler")) {
    null, "", "on" -> true
    "off" -> false
    else -> error("System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'")
}

fun CoroutineScope.withDefaultContext(context: CoroutineContext): CoroutineContext {
    val result = this.coroutineContext.plus(context)
    // Dispatchers.Default is added only when the merged context has no interceptor. A result that
    // is Default itself is returned unchanged.
    if (result !== Dispatchers.Default && result.get(ContinuationInterceptor.Key) == null) {
        return result.plus(Dispatchers.Default)
    }
    return result
}

fun CoroutineStackFrame.findCallerUndispatched(): ContextAwareCoroutine<*>? {
    var frame: CoroutineStackFrame = this
    while (true) {
        if (frame is BlockingCoroutine<*>) {
            return null
        }
        // The search moves up one frame at a time. A BlockingCoroutine frame or a missing caller
        // ends it with null.
        frame = frame.callerFrame ?: return null
        if (frame is ContextAwareCoroutine<*>) {
            return frame
        }
    }
}

fun Continuation<*>.updateThreadContext(context: CoroutineContext, oldValue: Any?): ContextAwareCoroutine<*>? {
    if (this !is CoroutineStackFrame) {
        return null
    }
    if (context.get(UndispatchedMarker) == null) {
        return null
    }
    val coroutine = findCallerUndispatched()
    coroutine?.saveContext(context, oldValue)
    return coroutine
}

fun getDefaultDispatcher(): CoroutineDispatcher {
    return if (schedulerEnabled) DefaultScheduler else kotlinx.coroutines.a.s
}

val CoroutineContext.coroutineName: String?
    get() = null
