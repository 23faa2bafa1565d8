/*
 * Coroutine dispatcher that posts blocks to an Android Handler. Its immediate twin runs blocks
 * inline when the caller is already on the handler's looper.
 */
package app.core

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

class HandlerDispatcher(
    val handler: Handler,
    val name: String?,
    val invokeImmediately: Boolean
) : BaseHandlerDispatcher() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null

    /**
     * A dispatcher built with invokeImmediately true is its own immediate. Otherwise one twin is
     * created here on the same handler, and because that twin is its own immediate, the
     * construction stops there.
     */
    @JvmField
    val immediate: HandlerDispatcher = _immediate ?: HandlerDispatcher(handler, name, true).also {
        _immediate = it
    }

    override fun getImmediate(): HandlerDispatcher = immediate

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /**
     * Equality and hash use only the handler's identity, so a dispatcher and its immediate twin
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is HandlerDispatcher && other.handler === handler
    }

    override fun hashCode(): Int = System.identityHashCode(handler)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // The plain variant always dispatches. The immediate one skips dispatch only when the
        // current thread's looper is the handler's looper.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun toString(): String {
        // When toStringInternal gives null, the text is the name or else the handler's text, with
        // .immediate appended for the immediate variant.
        return toStringInternal() ?: (name ?: handler.toString()) + if (invokeImmediately) ".immediate" else ""
    }
}
