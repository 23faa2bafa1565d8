/*
 * Combines a linked-list node with a Throwable-to-Unit function; subclasses implement
 * onCancellation.
 */
package app.core

internal abstract class CancellationHandler : LinkedListNode(), Function1<Throwable, Unit> {
    abstract fun onCancellation(cause: Throwable?)
}
