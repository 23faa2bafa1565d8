/*
 * Writes values into an in-memory byte stream: ints as four big-endian bytes, and byte arrays and
 * UTF-8 strings as a four-byte length followed by their raw bytes.
 */
package app.core

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ByteStreamWriter(val stream: ByteArrayOutputStream) : DataWriter {
    override fun writeInt(value: Int) {
        writeRaw(ByteBuffer.allocate(4).putInt(value).array())
    }

    override fun writeBytes(bytes: ByteArray) {
        writeInt(bytes.size)
        writeRaw(bytes)
    }

    override fun writeString(value: String) {
        val bytes = value.encodeToByteArray()
        writeInt(bytes.size)
        writeRaw(bytes)
    }

    /**
     * Only the low eight bits of value are written, as OutputStream.write(int) does.
     */
    fun writeByte(value: Int) {
        stream.write(value)
    }

    fun writeRaw(value: ByteArray) {
        stream.write(value)
    }
}
