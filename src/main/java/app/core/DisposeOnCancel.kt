/*
 * Disposes the wrapped handle when invoked, whatever cause is passed.
 */
package app.core

internal class DisposeOnCancel(
    val handle: DisposableHandle
) : AbstractHolder() {
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
