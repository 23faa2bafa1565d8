/*
 * A job node that forwards the cancellation cause, which may be null, to its handler lambda.
 */
package app.core

class InvokeOnCancellation(
    private val handler: (Throwable?) -> Unit
) : JobNode() {
    override fun onCancellation(cause: Throwable?) = handler.invoke(cause)
}
