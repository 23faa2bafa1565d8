/*
 * A MapByteBuffer over native memory held by a NativeMemoryRef. It reads and writes through
 * NativeBridge peek and poke calls at the ref's address. Relative methods get their offset from
 * nextPosition or reserve with the value's width in bytes. Absolute methods pass the index through
 * checkIndex first. Booleans, floats and doubles go through the byte, int and long paths. close
 * and finalize both release the ref, and slice either returns this buffer or wraps a resized ref.
 */
package app.core

import com.bilibili.lib.blkv.internal.NativeBridge
import java.io.FileDescriptor
import java.io.IOException

/**
 * The base class gets the ref's offset and size.
 */
internal class NativeByteBuffer  constructor(
    private val ref: NativeMemoryRef
) : MapByteBuffer(ref.offset, ref.size) {

    /**
     * Maps size bytes of the file starting at offset through NativeMemoryRef.map, keeping the
     * read-only and shared flags.
     */
    constructor(
        fd: FileDescriptor,
        offset: Int,
        size: Int,
        readOnly: Boolean,
        shared: Boolean
    ) : this(NativeMemoryRef.map(fd, offset, size, readOnly, shared))

    override fun putByte(value: Byte): AbstractBuffer {
        // A single byte uses nextPosition. Wider values call reserve with their width, for example
        // 2 for a short and 8 for a long.
        NativeBridge.pokeByte(ref.addr, nextPosition(), value)
        return this
    }

    override fun putShort(value: Short): AbstractBuffer {
        NativeBridge.pokeShort(ref.addr, reserve(2), value)
        return this
    }

    override fun putInt(value: Int): AbstractBuffer {
        NativeBridge.pokeInt(ref.addr, reserve(4), value)
        return this
    }

    override fun putLong(value: Long): AbstractBuffer {
        NativeBridge.pokeLong(ref.addr, reserve(8), value)
        return this
    }

    /**
     * Fills the whole array from the current relative position.
     */
    override fun readBytes(bytes: ByteArray): AbstractBuffer {
        return readBytes(bytes, 0, bytes.size)
    }

    override fun putBytesRange(bytes: ByteArray, offset: Int, length: Int): AbstractBuffer {
        NativeBridge.pokeBytes(ref.addr, reserve(length), bytes, offset, length)
        return this
    }

    override fun putIntAt(writeIndex: Int, value: Int): AbstractBuffer {
        // Absolute writes go through checkIndex with the width instead of reserve, so they use the
        // given index and not the running position.
        NativeBridge.pokeInt(ref.addr, checkIndex(writeIndex, 4), value)
        return this
    }

    override fun putLongAt(writeIndex: Int, value: Long): AbstractBuffer {
        NativeBridge.pokeLong(ref.addr, checkIndex(writeIndex, 8), value)
        return this
    }

    override fun putBytesAt(writeIndex: Int, bytes: ByteArray): AbstractBuffer {
        return putBytesRangeAt(writeIndex, bytes, 0, bytes.size)
    }

    override fun putBytesRangeAt(
        writeIndex: Int,
        bytes: ByteArray,
        offset: Int,
        length: Int
    ): AbstractBuffer {
        NativeBridge.pokeBytes(ref.addr, checkIndex(writeIndex, length), bytes, offset, length)
        return this
    }

    /**
     * Relative bulk write of the whole array, the same as putBytesRange from 0 to bytes.size.
     */
    override fun writeBytes(bytes: ByteArray): AbstractBuffer {
        return putBytesRange(bytes, 0, bytes.size)
    }

    override fun readByte(): Byte {
        return NativeBridge.peekByte(ref.addr, nextPosition())
    }

    override fun readShort(): Short {
        return NativeBridge.peekShort(ref.addr, reserve(2))
    }

    override fun readInt(): Int {
        return NativeBridge.peekInt(ref.addr, reserve(4))
    }

    fun readBytes(bytes: ByteArray, offset: Int, length: Int): AbstractBuffer {
        // Copies length bytes from the reserved position into bytes, starting at offset.
        NativeBridge.peekBytes(ref.addr, reserve(length), bytes, offset, length)
        return this
    }

    override fun getIntAt(readIndex: Int): Int {
        return NativeBridge.peekInt(ref.addr, checkIndex(readIndex, 4))
    }

    override fun getLong(): Long {
        return NativeBridge.peekLong(ref.addr, reserve(8))
    }

    override fun getLongAt(readIndex: Int): Long {
        return NativeBridge.peekLong(ref.addr, checkIndex(readIndex, 8))
    }

    fun readBytesAt(
        readIndex: Int,
        bytes: ByteArray,
        offset: Int,
        length: Int
    ): AbstractBuffer {
        NativeBridge.peekBytes(ref.addr, checkIndex(readIndex, length), bytes, offset, length)
        return this
    }

    override fun getBoolean(): Boolean {
        // Any nonzero byte reads as true. putBoolean writes 1 or 0.
        return readByte() != 0.toByte()
    }

    override fun getDouble(): Double {
        // Double and float reuse the long and int paths through their raw bit patterns. For
        // example, 1.0f is stored as the int 0x3F800000.
        return Double.fromBits(getLong())
    }

    override fun getFloat(): Float {
        return Float.fromBits(readInt())
    }

    override fun putDouble(value: Double): AbstractBuffer {
        return putLong(value.toRawBits())
    }

    override fun putFloat(value: Float): AbstractBuffer {
        return putInt(value.toRawBits())
    }

    override fun putBoolean(value: Boolean): AbstractBuffer {
        return putByte(if (value) 1.toByte() else 0.toByte())
    }

    /**
     * Synchronized, so an explicit close and the finalizer's close run one at a time on this
     * buffer.
     */
    @Synchronized
    override fun close() {
        ref.close()
    }

    override fun slice(size: Int): MapByteBuffer {
        // A size equal to capacity returns this buffer. For example, slicing a 4096 buffer to 4096
        // gives itself, while 1024 gives a new buffer over ref.resize(1024).
        return if (size == capacity) this else NativeByteBuffer(
            ref.resize(
                size
            )
        )
    }

    @Throws(IOException::class)
    fun finalize() {
        close()
    }

    override fun isReadOnly(): Boolean {
        // Both flags come from the ref as it was mapped.
        return ref.readOnly
    }

    override fun isShared(): Boolean {
        return ref.shared
    }

    override fun toString(): String {
        return "NativeByteBuffer(ref=$ref) ${super.toString()}"
    }
}
