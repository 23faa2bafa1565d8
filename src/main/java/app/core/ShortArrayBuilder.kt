/*
 * Collects shorts after the contents of the starting array. It reserves at least ten slots and at
 * least doubles storage on each growth. array returns a copy trimmed to size.
 */
package app.core

import java.util.Arrays

@PublishedApi
internal class ShortArrayBuilder(bufferWithData: ShortArray) : GrowableBuffer<ShortArray>() {

    var data = bufferWithData

    var size = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // For example, 10 slots needing 11 grow to 20.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    fun append(c: Short) {
        ensureCapacity()
        data[size++] = c
    }

    override fun size(): Int = size
    override val array: ShortArray
        get() = Arrays.copyOf(data, size())
}
