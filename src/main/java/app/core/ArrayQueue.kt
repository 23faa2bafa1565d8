/*
 * Growable FIFO ring buffer whose array size stays a power of two, starting at 16, so indices wrap
 * with a bit mask; head equal to tail means empty. addLast doubles the array as soon as tail
 * catches up with head.
 */
package app.core

import java.util.Objects

internal open class ArrayQueue<T: Any> {
    private var elements = arrayOfNulls<Any?>(16)
    private var head = 0
    private var tail = 0

    fun addLast(element: T) {
        elements[tail] = element
        tail = elements.lastIndex and (tail + 1)
        if (tail == head) grow()
    }

    private fun grow() {
        val oldElements = elements
        val oldCapacity = oldElements.size
        val newElements = arrayOfNulls<Any?>(oldCapacity shl 1)

        // Unrolls the ring: entries from head to the array end come first, then the wrapped
        // entries that sat before head.
        oldElements.copyInto(newElements, 0, head, oldElements.size)
        oldElements.copyInto(newElements, oldElements.size - head, 0, head)

        elements = newElements
        head = 0
        tail = oldCapacity
    }

    fun removeFirst(): T? {
        if (isEmpty) return null
        val result = elements[head]
        elements[head] = null
        head = (head + 1) and elements.lastIndex
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    val isEmpty: Boolean get() = head == tail
}
