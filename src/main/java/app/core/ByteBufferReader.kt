/*
 * Reads length-prefixed records from a ByteBuffer: a 4-byte int length, then that many bytes,
 * returned raw or as a String. Each read advances the buffer position, so reads must follow the
 * order the data was written.
 */
package app.core

import java.nio.ByteBuffer

class ByteBufferReader(val buffer: ByteBuffer) : BinaryReader {

    override fun readBytes(): ByteArray? {
        if (buffer.remaining() < 4) {
            return null
        }
        val length = readInt()
        // A negative or oversized length gives null, and the 4 length bytes stay consumed.
        if (length < 0 || length > buffer.remaining()) {
            return null
        }
        val bytes = ByteArray(length)
        val readSize = readFully(bytes, 0, length)
        // A zero length also gives null, because readFully then returns 0.
        return if (readSize > 0) bytes else null
    }

    override fun readString(): String? {
        if (buffer.remaining() < 4) {
            return null
        }
        val length = readInt()
        if (length < 0 || length > buffer.remaining()) {
            return null
        }
        val bytes = ByteArray(length)
        val readSize = readFully(bytes, 0, length)
        return if (readSize > 0) String(bytes) else null
    }

    override fun readInt(): Int {
        return buffer.int
    }

    fun readFully(bytes: ByteArray, offset: Int, length: Int): Int {
        val remaining = buffer.remaining()
        if (remaining < 0 || remaining < length) {
            return -1
        }
        buffer.get(bytes, offset, length)
        return length
    }

}
