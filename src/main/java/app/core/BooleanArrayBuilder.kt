/*
 * Collects booleans into a growable array. The constructor takes an existing array as data that is
 * already filled, add appends one value, and getArray returns a copy cut to the current count.
 */
package app.core

@PublishedApi
internal class BooleanArrayBuilder : GrowableBuffer<BooleanArray> {
    var buffer: BooleanArray
    var count: Int = 0

    constructor(bufferWithData: BooleanArray) {
        buffer = bufferWithData
        count = bufferWithData.size
        // Gives room for at least 10 entries while count stays at the adopted array's length. A
        // growth step at least doubles the buffer, so a 10-slot buffer that needs 11 becomes 20.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun add(c: Boolean) {
        ensureCapacity()
        val buf = buffer
        val s = size()
        count = s + 1
        buf[s] = c
    }

    override fun size(): Int = count

    override fun getArray(): BooleanArray = buffer.copyOf(size())
}
