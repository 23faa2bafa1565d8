/*
 * Helpers that obtain a CancellableCont for a continuation and register cleanup to run when a
 * Cancellable is cancelled.
 */
package app.core

import kotlin.coroutines.Continuation

fun <T> getOrCreateCancellable(delegate: Continuation<T>): CancellableCont<T> {
    if (delegate is DispatchedCont) {
        var cancellable = delegate.reusableCancellable()
        // A reused instance is kept only when it exists and reports isReusable; otherwise a new
        // one is built with 2 for DispatchedCont delegates and 1 for all others.
        if (cancellable == null || !cancellable.isReusable) {
            cancellable = null
        }

        return cancellable ?: CancellableCont(delegate, 2)
    } else {
        return CancellableCont(delegate, 1)
    }
}

fun Cancellable<*>.attachHandle(handle: DisposableHandle) {
    this.invokeOnCancellation(DisposeOnCancel(handle))
}


fun Cancellable<*>.attachNode(node: LinkedListNode) {
    this.invokeOnCancellation(RemoveOnCancel(node))
}
