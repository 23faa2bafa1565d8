/*
 * Collects chars in an array seeded with the given data, all of which counts as content. append
 * writes after the current size, and getArray returns a copy trimmed to that size.
 */
package app.core

import kotlin.PublishedApi
import kotlin.ranges.coerceAtLeast

@PublishedApi
internal class CharArrayBuilder(bufferWithData: CharArray) : GrowableBuffer<CharArray>() {
    internal var buffer: CharArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least twice the current length, so a 10-slot buffer asked for 11 becomes
            // 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun append(c: Char) {
        ensureCapacity()
        buffer[size++] = c
    }

    override fun size(): Int = size
    override fun getArray(): CharArray = buffer.copyOf(size())
}
