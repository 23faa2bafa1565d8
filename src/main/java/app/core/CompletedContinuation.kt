/*
 * Holds the result of a resumed continuation together with optional cancellation callbacks.
 * dispose runs the cancel handler first and then the onCancellation lambda on the given
 * continuation, skipping whichever is null.
 */
package app.core

public data class CompletedContinuation(
    @JvmField public val result: Any?,
    @JvmField public val cancelHandler: CancelHandler? = null,
    @JvmField public val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField public val idempotentResume: Any? = null,
    @JvmField public val cancelCause: Throwable? = null
) {

    public fun dispose(cont: CancellableContinuationImpl<*>, cause: Throwable) {
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }

    fun hasCancelCause(): Boolean = cancelCause != null

}
