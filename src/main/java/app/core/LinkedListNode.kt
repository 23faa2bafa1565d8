/*
 * Implements a node of a lock-free circular doubly linked list, where a head node links to itself
 * when the list is empty. The next pointer holds a node, a RemovedEntry marking this node as
 * logically removed, or an OpDescriptor for an operation in progress that any reader helps
 * perform. Inserts set the new node's links, publish it with a compare-and-set on the
 * predecessor's next, then repair the successor's prev. Removal first marks next; correctPrev then
 * unlinks marked nodes and fixes prev pointers, which are only hints until then.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LinkedListNode {
    /**
     * Both start as this, so a new node is itself an empty circular list and can serve as a head.
     */
    @JvmField @Volatile var _next: Any = this
    @JvmField @Volatile var _prev: Any = this

    @Volatile
    private var _removedRef: Any? = null

    @PublishedApi
    internal abstract class CondAddOp(
            @JvmField val node: LinkedListNode
    ) : DecidableNode<LinkedListNode>() {
        @JvmField var nextNode: LinkedListNode? = null

        /**
         * On success affected.next becomes node; on failure it is restored to nextNode, and a null
         * nextNode leaves it untouched.
         */
        override fun complete(affected: LinkedListNode, failure: Any?) {
            val success = failure == null
            val updateTo = if (success) node else nextNode ?: return

            if (NEXT.compareAndSet(affected, this, updateTo) && success) {
                // The node is linked in, so the prev pointer of the following node can be fixed
                node.correctPrevLink(nextNode!!)
            }
        }
    }

    /**
     * Walks forward from the cached prev to the node whose next is this, performing descriptors
     * and splicing out removed nodes on the way, then stores that node in _prev; returns null when
     * this is removed or op is earlier than a descriptor it meets.
     */
    fun correctPrev(op: OpDescriptor?): LinkedListNode? {
        all@while (true) { // Lock-Free loop on prev
            val oldPrev = _prev as LinkedListNode
            var prevNode = oldPrev
            var last: LinkedListNode? = null
            while (true) {
                val prevNext = prevNode._next
                if (prevNext === this) {
                    if (oldPrev === prevNode) return prevNode
                    if (!PREV.compareAndSet(this, oldPrev, prevNode)) continue@all
                    return prevNode
                }
                if (this.isRemoved) return null
                if (prevNext === op) return prevNode
                if (prevNext is OpDescriptor) {
                    if (op != null && op.isEarlierThan(prevNext)) return null
                    prevNext.perform(prevNode)
                    continue@all
                }
                if (prevNext is RemovedEntry) {
                    // With a live predecessor already seen, splice the removed node out by
                    // pointing last.next past it; otherwise step back through its prev and retry.
                    if (last != null) {
                        // unlink the removed node from the last live node seen
                        if (!NEXT.compareAndSet(last, prevNode, prevNext.ref)) continue@all
                        prevNode = last
                        last = null
                    } else {
                        prevNode = prevNode._prev as LinkedListNode
                    }
                    continue
                }
                last = prevNode
                prevNode = prevNext as LinkedListNode
            }
        }
    }

    /**
     * Performs any descriptor found in _next until it holds a node or RemovedEntry, so readers
     * never see an OpDescriptor.
     */
    val next: Any get() {
        while (true) {
            val next = _next
            if (next !is OpDescriptor) return next
            next.perform(this)
        }
    }

    val nextLive get() = next.unwrapNode()

    val prevLive: LinkedListNode get() = correctPrev(null) ?: findNotRemovedPrev(_prev as LinkedListNode)

    fun findNotRemovedPrev(prevNode: LinkedListNode): LinkedListNode {
        var node = prevNode
        while (node.isRemoved) node = node._prev as LinkedListNode
        return node
    }

    open val isRemoved: Boolean get() = next is RemovedEntry

    open fun remove(): Boolean = tryMarkRemoved() == null

    /**
     * Requires this to be marked already; otherwise the cast throws ClassCastException.
     */
    fun finishRemoval() {
        (next as RemovedEntry).ref.correctPrev(null)
    }

    fun getRemovedRef() = _removedRef.let { it as RemovedEntry? ?: RemovedEntry(this).also { REMOVED_REF.lazySet(this, it) } }

    @PublishedApi
    internal fun insertAfter(node: LinkedListNode, next: LinkedListNode): Boolean {
        PREV.lazySet(node, this)
        NEXT.lazySet(node, next)
        // The new node's links are set before this CAS publishes it; false means this.next changed
        // and the caller must retry.
        if (!NEXT.compareAndSet(this, next, node)) return false

        node.correctPrevLink(next)

        return true
    }

    // Returns 0 when the CAS failed, 1 when the node was added and 2 when the condition failed.
    @PublishedApi
    internal fun tryAddConditional(node: LinkedListNode, next: LinkedListNode, condAdd: CondAddOp): Int {
        PREV.lazySet(node, this)
        NEXT.lazySet(node, next)

        condAdd.nextNode = next

        if (!NEXT.compareAndSet(this, next, condAdd)) return 0

        return if (condAdd.resolveAndApply(this) == null) 1 else 2
    }

    fun addLastIfEmpty(node: LinkedListNode): Boolean {
        PREV.lazySet(node, this)
        NEXT.lazySet(node, this)
        // Retries only while the list stays empty; once next differs from this, returns false.
        do {
            if (next !== this) return false // this is not an empty list!
        } while (!NEXT.compareAndSet(this, this, node))
        node.correctPrevLink(this)

        return true
    }

    /**
     * Points next._prev at this while this still links to next; if this got removed meanwhile,
     * next.correctPrev repairs the link.
     */
    private fun correctPrevLink(next: LinkedListNode) {
        while (true) {
            val oldPrev = next._prev as LinkedListNode
            if (this.next !== next) return
            if (PREV.compareAndSet(next, oldPrev, this)) {
                if (this.isRemoved) next.correctPrev(null)
                return
            }
        }
    }

    @PublishedApi
    internal fun unlinkRemoved() {
        var p = this
        while (true) {
            val n = p.next
            if (n !is RemovedEntry) break
            p = n.ref
        }
        p.correctPrev(null)
    }

    /**
     * If another thread wins the removal of first, helps finish it and retries with the new first
     * node.
     */
    fun removeFirstOrNull(): LinkedListNode? {
        while (true) {
            val first = next as LinkedListNode
            if (first === this) return null
            if (first.remove()) return first
            first.finishRemoval()
        }
    }

    @PublishedApi
    internal fun tryMarkRemoved(): LinkedListNode? {
        var next: Any
        var curNext: LinkedListNode
        do {
            next = this.next
            if (next is RemovedEntry) return next.ref // was already marked as removed, return the actual next node
            // A node linked to itself is an empty head; it is returned, not marked, so remove()
            // reports false.
            if (next === this) return next as LinkedListNode
            // we are marking node as removed by putting node.removed as node.next
            curNext = next as LinkedListNode
        } while (!NEXT.compareAndSet(this, next, curNext.getRemovedRef()))
        // we have successfully marked node as removed and can correct prev pointers as the last action
        curNext.correctPrev(null)
        return null // success
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
    }

    internal class Marker : OpDescriptor()

    companion object {
        @JvmField val NEXT = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")
        @JvmField val PREV = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")
        @JvmField val REMOVED_REF = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_removedRef")
    }
}
