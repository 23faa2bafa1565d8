/*
 * Appends doubles to a backing array that starts as the supplied one and grows by at least
 * doubling; build returns a copy trimmed to length.
 */
package app.core

@PublishedApi
internal class DoubleArrayBuilder(bufferWithData: DoubleArray) : GrowableBuffer<DoubleArray>() {
    var data: DoubleArray = bufferWithData
    var length: Int

    init {
        length = bufferWithData.size
        // Arrays shorter than 10 are copied here, so a size 3 array grows to 10 slots.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // New size is the larger of the request and twice the current size, so 10 slots
            // needing 11 become 20.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    fun add(c: Double) {
        ensureCapacity()
        data[position()] = c
        length++
    }

    override fun position(): Int {
        return length
    }

    override fun build(): DoubleArray {
        return data.copyOf(position())

    }
}
