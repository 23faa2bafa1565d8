/*
 * Appends bytes to a growable array whose initial data already counts as written, and returns
 * copies trimmed to the written length.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal class ByteArrayBuffer2(bufferWithData: ByteArray) : GrowableBuffer<ByteArray>() {
    private var buffer: ByteArray = bufferWithData
    private var writeIndex: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the size, e.g. 10 bytes needing 11 become 20; an empty
            // start grows to 10.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun append(c: Byte) {
        ensureCapacity(size() + 1)
        buffer[writeIndex++] = c
    }

    override fun size(): Int = writeIndex

    override fun getArray(): ByteArray {
        return buffer.copyOf(size())
    }
}
