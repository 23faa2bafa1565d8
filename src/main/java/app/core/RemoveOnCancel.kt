/*
 * A cancel handler that unlinks its node from its list when cancellation happens.
 */
package app.core

class RemoveOnCancel(val node: LinkedListNode) : BeforeResumeCancelHandler()  {

    override fun cancel(cause: Throwable?) {
        node.remove()
    }

    override fun toString(): String = "RemoveOnCancel[$node]"
}
