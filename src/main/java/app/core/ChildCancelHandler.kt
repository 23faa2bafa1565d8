/*
 * Cancellation callback that completes the child continuation with child.resultFor(job); invoke
 * only forwards to onCancellation, and the cause itself is not passed on.
 */
package app.core

import kotlin.jvm.JvmField

class ChildCancelHandler(
    @JvmField val child: ChildContinuation<*>
) : JsonElementBase() {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        child.completeWith(child.resultFor(job))
    }
}
