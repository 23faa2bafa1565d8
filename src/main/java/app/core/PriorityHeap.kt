/*
 * Array-backed binary min-heap whose elements record their own array index and owning heap, so a
 * given node can be removed in logarithmic time without searching. Insertion puts the node at the
 * end and sifts it up; removal swaps the target with the last occupied slot, then sifts up or down
 * to restore order. peek, poll and remove lock on the heap instance, while add, removeAt and
 * peekRaw take no lock themselves.
 */
package app.core

internal open class PriorityHeap<T> where T: IndexedItem, T: Comparable<in T> {
    var heap: Array<T?>? = null

    @Volatile
    private var _size = 0

    var size: Int
        get() = _size
        set(value) {
            _size = value
        }

    @PublishedApi
    internal fun add(node: T) {
        node.owner = this
        val array = growArray()
        array[size++] = node
        node.index = size - 1
        siftUp(size - 1)
    }

    @Synchronized
    fun peek(): T? {
        return peekRaw()
    }

    @Suppress("UNCHECKED_CAST")
    fun growArray(): Array<T?> {
        var array = heap
        if (array == null) {
            array = arrayOfNulls<IndexedItem>(4) as Array<T?>
            array.also { heap = it }
        } else if (size >= array.size) {
            array = array.copyOf(size * 2)
            array.also { heap = it }
        }
        return array
    }

    @Synchronized
    fun remove(node: T): Boolean {
        // A node with no owner (getOwner() null) is reported as not removed.
        node.owner ?: return false
        removeAt(node.index)
        return true
    }

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val array = heap!!
        // Example with 5 nodes removing index 1: size becomes 4, slot 1 swaps with slot 4, and the
        // moved node goes up if smaller than its parent at 0, otherwise down.
        size -= 1
        if (index < size) {
            swap(index, size)
            val parentIndex = (index - 1) / 2
            if (index > 0 && array[index]!! < array[parentIndex]!!) {
                swap(index, parentIndex)
                siftUp(parentIndex)
            } else {
                siftDown(index)
            }
        }
        // After the swap the removed node sits in the old last slot; it is detached (owner null,
        // index -1) and that slot is cleared.
        val result = array[size]!!
        result.owner = null
        result.index = -1
        array[size] = null
        return result
    }

    @Synchronized
    fun poll(): T? {
        // On an empty heap poll returns null rather than throwing.
        return if (size > 0) removeAt(0) else null
    }

    @PublishedApi
    internal fun peekRaw(): T? {
        // Returns null both before any array is allocated and when the heap is empty, because
        // removeAt nulls every vacated slot.
        return heap?.get(0)
    }

    val isEmpty: Boolean get() = size == 0

    fun siftDown(start: Int) {
        var i = start
        while (true) {
            var j = i * 2 + 1
            if (j >= size) return
            val array = heap!!
            // Children of i sit at 2i+1 and 2i+2; the smaller one is chosen so the parent ends up
            // no greater than either child.
            if (j + 1 < size && array[j + 1]!! < array[j]!!) {
                ++j
            }
            if (array[i]!! <= array[j]!!) return
            swap(i, j)
            i = j
        }
    }

    fun siftUp(start: Int) {
        var i = start
        while (i > 0) {
            val array = heap!!
            val j = (i - 1) / 2
            if (array[j]!! <= array[i]!!) return
            swap(i, j)
            i = j
        }
    }

    fun swap(i: Int, j: Int) {
        val array = heap!!
        val tmp = array[j]!!
        array[j] = array[i]!!
        array[i] = tmp
        // Both nodes' index fields are rewritten so later remove(node) calls reach the right slot.
        array[j]!!.index = j
        array[i]!!.index = i
    }
}
