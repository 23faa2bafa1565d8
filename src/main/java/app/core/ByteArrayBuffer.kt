/*
 * Exposes a window of an existing byte array, from offset for size bytes, as an AbstractBuffer
 * that writes and reads primitives in little-endian byte order. Sequential calls get their start
 * index from reserve or nextPosition, and indexed calls get it from checkIndex. Each of these
 * overrides shifts the base class's window-relative index by offset to get the array index.
 * Floats, doubles and booleans are stored through their int, long or byte forms, so every value
 * type goes through the LE helpers or a single byte access.
 */
package app.core

class ByteArrayBuffer(buffer: ByteArray, offset: Int, size: Int) : AbstractBuffer(offset, size) {
    /**
     * Holds the caller's array itself rather than a copy, so writes through this buffer change
     * that array.
     */
    var bytes: ByteArray

    init {
        // Rejects a negative offset or size and any window that runs past the array end, e.g.
        // offset 4 with size 8 on a 10-byte array.
        if (offset < 0 || size < 0 || offset + size > buffer.size) {
            throw IndexOutOfBoundsException()
        }

        this.bytes = buffer
    }

    /**
     * All three index overrides add offset, so buffer index 0 maps to array slot offset.
     */
    override fun checkIndex(index: Int, nb: Int): Int {
        return super.checkIndex(index, nb) + offset
    }

    override fun nextPosition(): Int {
        return super.nextPosition() + offset
    }

    override fun putShort(value: Short): AbstractBuffer {
        putShortLE(reserve(2), value)
        return this
    }

    /**
     * Raw bits keep any NaN bit pattern unchanged, so getDouble gets back the same bits.
     */
    override fun putDouble(value: Double): AbstractBuffer {
        return putLong(java.lang.Double.doubleToRawLongBits(value))
    }

    override fun putInt(value: Int): AbstractBuffer {
        putIntLE(reserve(4), value)
        return this
    }

    override fun putIntAt(index: Int, value: Int): AbstractBuffer {
        putIntLE(checkIndex(index, 4), value)
        return this
    }

    override fun writeBytes(data: ByteArray): AbstractBuffer {
        return putBytesRange(data, 0, data.size)
    }

    override fun putBytesRange(data: ByteArray, offset: Int, length: Int): AbstractBuffer {
        // Copies into the slot range reserved at the current sequential position.
        System.arraycopy(data, offset, bytes, reserve(length), length)
        return this
    }

    override fun putBytesAt(index: Int, bytes: ByteArray): AbstractBuffer {
        return putBytesRangeAt(index, bytes, 0, bytes.size)
    }

    override fun putBytesRangeAt(index: Int, bytes: ByteArray, offset: Int, length: Int): AbstractBuffer {
        System.arraycopy(bytes, offset, this.bytes, checkIndex(index, length), length)
        return this
    }

    /**
     * Any non-zero byte reads as true, not only the 1 that putBoolean writes.
     */
    override fun getBoolean(): Boolean {
        return readByte().toInt() != 0
    }

    override fun putFloat(value: Float): AbstractBuffer {
        return putInt(java.lang.Float.floatToRawIntBits(value))
    }

    override fun putByte(value: Byte): AbstractBuffer {
        bytes[nextPosition()] = value
        return this
    }

    override fun putBoolean(value: Boolean): AbstractBuffer {
        return putByte(if (value) 1.toByte() else 0.toByte())
    }

    override fun putLongAt(index: Int, value: Long): AbstractBuffer {
        putLongLE(checkIndex(index, 8), value)
        return this
    }

    override fun putLong(value: Long): AbstractBuffer {
        putLongLE(reserve(8), value)
        return this
    }

    /**
     * Reading uses the same sequential position as writing and copies length bytes out of the
     * window into data starting at data[offset].
     */
    fun readRange(data: ByteArray, offset: Int, length: Int): AbstractBuffer {
        System.arraycopy(bytes, reserve(length), data, offset, length)
        return this
    }

    override fun reserve(n: Int): Int {
        return super.reserve(n) + offset
    }

    override fun getIntAt(index: Int): Int {
        return readIntLe(bytes, checkIndex(index, 4))
    }

    override fun getLong(): Long {
        return readLongLe(bytes, reserve(8))
    }

    override fun getLongAt(index: Int): Long {
        return readLongLe(bytes, checkIndex(index, 8))
    }

    /**
     * Least significant byte first: 0x0102030405060708L at index i gives 08 07 06 05 04 03 02 01
     * in slots i to i+7. Callers pass an array index that is already shifted by offset.
     */
    fun putLongLE(index: Int, value: Long) {
        val bytes = this.bytes
        bytes[index] = (value and 0xFF).toByte()
        bytes[index + 1] = (value ushr 8 and 0xFF).toByte()
        bytes[index + 2] = (value ushr 16 and 0xFF).toByte()
        bytes[index + 3] = ((value ushr 24).toInt() and 0xFF).toByte()
        bytes[index + 4] = ((value ushr 32).toInt() and 0xFF).toByte()
        bytes[index + 5] = ((value ushr 40).toInt() and 0xFF).toByte()
        bytes[index + 6] = ((value ushr 48).toInt() and 0xFF).toByte()
        bytes[index + 7] = ((value ushr 56).toInt() and 0xFF).toByte()
    }

    override fun getDouble(): Double {
        return java.lang.Double.longBitsToDouble(getLong())
    }

    override fun getFloat(): Float {
        return java.lang.Float.intBitsToFloat(readInt())
    }

    override fun readBytes(data: ByteArray): AbstractBuffer {
        return readRange(data, 0, data.size)
    }

    /**
     * Two bytes, low byte first: 0x1234 is written as 34 12.
     */
    fun putShortLE(index: Int, value: Short) {
        val bytes = this.bytes
        bytes[index] = (value.toInt() and 0xFF).toByte()
        bytes[index + 1] = (value.toInt() ushr 8 and 0xFF).toByte()
    }

    /**
     * Low byte first, so 0x11223344 becomes 44 33 22 11.
     */
    fun putIntLE(index: Int, value: Int) {
        val bytes = this.bytes
        bytes[index] = (value and 0xFF).toByte()
        bytes[index + 1] = (value ushr 8 and 0xFF).toByte()
        bytes[index + 2] = (value ushr 16 and 0xFF).toByte()
        bytes[index + 3] = (value ushr 24 and 0xFF).toByte()
    }

    override fun readByte(): Byte {
        return bytes[nextPosition()]
    }

    override fun readInt(): Int {
        return readIntLe(bytes, reserve(4))
    }

    override fun readShort(): Short {
        return readShortLe(bytes, reserve(2))
    }
}
