package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * `LockFreeQueue` — a lock-free queue built from a chain of [LockFreeQueueNode]s.
 *
 * [singleConsumer] is passed to the initial node at construction.
 */
open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any = LockFreeQueueNode<E>(8, singleConsumer)

    public fun offer(element: E): Boolean {
        while (true) {
            val cur = _cur as LockFreeQueueNode<E>
            // 0 means added, 1 means advance to the next node and retry, 2 means rejected. A
            // failed CAS means another thread already advanced.
            when (cur.addLast(element)) {
                0 -> return true
                1 -> {
                    // Move on to the next node and try again
                    curUpdater.compareAndSet(this, cur, cur.next())
                }
                2 -> return false
            }
        }
    }

    public fun close() {
        while (true) {
            val cur = _cur as LockFreeQueueNode<E>
            if (cur.isClosed || cur.close()) return
            // Advances when the current node was frozen before it could be closed.
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    public fun poll(): E? {
        while (true) {
            val cur = _cur as LockFreeQueueNode<E>
            val result: Any? = cur.removeFirstOrNull()
            // REMOVE_FROZEN sends the loop to the next node. A null result means empty.
            if (result !== LockFreeQueueNode.REMOVE_FROZEN) {
                @Suppress("UNCHECKED_CAST")
                return result as E?
            }
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    public fun size(): Int {
        // Counts only the current node.
        return (_cur as LockFreeQueueNode<E>).getSize()
    }

    companion object {
        val curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
