/*
 * Singleton handle with nothing to release. dispose does nothing, it has no parent, and
 * childCancelled always returns false.
 */
package app.core

internal object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: CoroutineJob? get() = null
    override fun dispose() {} // do nothing
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
