package app.core

/**
 * Setters keep 0 <= position <= limit <= capacity. mark is -1 when unset and is dropped if a new
 * limit falls below it.
 */
abstract class AbstractBuffer(
    @JvmField val offset: Int,
    @JvmField val capacity: Int) {

    @JvmField var position: Int = 0

    @JvmField var limit: Int = capacity

    @JvmField var mark: Int = -1

    /** Returns the bytes remaining by subtracting the position from the limit. */
    fun remaining(): Int = limit - position

    /** Returns whether the bytes remaining, given the position and limit. */
    fun hasRemaining(): Boolean = position < limit

    /** Returns the position, a non-negative integer no greater than the limit. */
    fun currentPosition(): Int = position

    /** Returns the limit, a non-negative integer no smaller than the position. */
    fun currentLimit(): Int = limit

    fun getMark(): Int = mark

    fun getOffset(): Int = offset

    fun getCapacity(): Int = capacity

    fun getLimit(): Int = limit

    fun getPosition(): Int = position

    /** Clears this buffer and returns itself. */
    fun clear(): AbstractBuffer {
        // Only the indices are reset; the stored bytes stay as they are.
        position = 0
        limit = capacity
        mark = -1
        return this
    }

    /** Sets the limit to the argument. */
    fun setLimit(value: Int) {
        // A limit below the position pulls the position back. E.g. with capacity 16 and position
        // 10, setLimit(4) leaves position 4.
        if (value > capacity || value < 0)
            throw IllegalArgumentException("Bad limit $value/$capacity")
        limit = value
        if (position > value) position = value
        if (mark > value) mark = -1
    }

    /** Sets the position to the argument. */
    fun setPosition(value: Int) {
        // Checked against the current limit, not the capacity, and the mark is left untouched.
        if (value > limit || value < 0) throw IllegalArgumentException("Bad position $value/$limit")
        position = value
    }

    /** Writes one byte. */
    abstract fun putByte(value: Byte): AbstractBuffer

    /** Writes bytes beginning at the given index. */
    abstract fun putBytesAt(index: Int, bytes: ByteArray): AbstractBuffer

    /** Writes the [length] bytes of [bytes], starting at [offset], beginning at the given index. */
    
    abstract fun putBytesRangeAt(
            index: Int,
            bytes: ByteArray,
            offset: Int,
            length: Int
    ): AbstractBuffer

    /** Writes a 16-bit integer. */
    abstract fun putShort(value: Short): AbstractBuffer

    /** Writes a 32-bit integer. */
    abstract fun putInt(value: Int): AbstractBuffer

    /** Writes a 32-bit integer at the given index.  */
    abstract fun putIntAt(index: Int, value: Int): AbstractBuffer

    /** Writes a 64-bit long. */
    abstract fun putLong(value: Long): AbstractBuffer

    /** Writes a 64-bit long at the given index.  */
    abstract fun putLongAt(index: Int, value: Long): AbstractBuffer

    /** Writes a boolean.  */
    abstract fun putBoolean(value: Boolean): AbstractBuffer

    /** Writes the given bytes. */
    abstract fun writeBytes(bytes: ByteArray): AbstractBuffer

    /** Reads into the given bytes. */
    abstract fun readBytes(bytes: ByteArray): AbstractBuffer

    /** Writes the [length] bytes of [bytes], starting at [offset], to the current position. */
    abstract fun putBytesRange(
            bytes: ByteArray,
            offset: Int,
            length: Int
    ): AbstractBuffer

    /** Writes a single-precision floating-point number.  */
    abstract fun putFloat(value: Float): AbstractBuffer

    /** Writes a double-precision floating-point number.  */
    abstract fun putDouble(value: Double): AbstractBuffer

    /** Reads a byte. */
    abstract fun readByte(): Byte

    /** Reads a boolean at the current position.  */
    abstract fun getBoolean(): Boolean

    /** Reads a 16-bit short integer.  */
    abstract fun readShort(): Short

    /** Reads a 32-bit integer. */
    abstract fun readInt(): Int

    /** Reads a 32-bit integer at the given index.  */
    abstract fun getIntAt(index: Int): Int

    /** Reads a 64-bit long. */
    abstract fun getLong(): Long

    /** Reads a 64-bit long at the given index.  */
    abstract fun getLongAt(index: Int): Long

    /** Reads a single-precision floating-point number.  */
    abstract fun getFloat(): Float

    /** Reads a double-precision floating-point number.  */
    abstract fun getDouble(): Double

    /** Checks that [nb] bytes starting at [index] lie within the limit and returns [index]. */
    open fun checkIndex(index: Int, nb: Int): Int {
        // Written as nb > limit - index so index + nb cannot overflow. E.g. with limit 8, index 4
        // and nb 4 pass, but nb 5 throws.
        if (index < 0 || nb > limit - index)
            throw IndexOutOfBoundsException("index=$index out of bounds (limit=$limit, nb=$nb)")
        return index
    }

    /** Returns the current position and advances it by one.  */
    open fun nextPosition(): Int {
        // Throws before moving, so a failure leaves the position unchanged.
        if (!hasRemaining()) throw IndexOutOfBoundsException("position/limit: $position/$limit")
        val pos = position
        position += 1
        return pos
    }

    /** Reserves bytes and returns the previous position. */
    open fun reserve(nb: Int): Int {
        val pos = position
        // Checks before advancing, so a failed reservation leaves the position as it was. E.g.
        // with position 6 and limit 8, reserve(2) returns 6 and moves to 8, while reserve(3)
        // throws.
        if (limit - position < nb) throw IndexOutOfBoundsException("position/limit: $position/$limit, but require $nb")
        position += nb
        return pos
    }

}
